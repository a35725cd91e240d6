#!/bin/sh
# Starts the API server stand-in (stubs/) on a loopback port, then launches the app's MainActivity under
# Robolectric pointed at it (the setting -Dapi.url) and prints what the first screen shows.
set -e
cd "$(dirname "$0")/.."
PORT=${PORT:-8080}
mvn -q -DskipTests test-compile
java -cp target/classes apiserver.ApiServer "$PORT" &
SERVER=$!
trap 'kill $SERVER' EXIT
sleep 1
mvn -q surefire:test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false -Dapi.url="http://127.0.0.1:$PORT"
