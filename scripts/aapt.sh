#!/bin/sh
# Unpacks each AAR of target/aar-files into target/aar/NAME and puts its classes (classes.jar and libs/*.jar)
# into target/classes; then Debian's aapt makes R (target/generated-sources/r) and the resource package
# (target/resources.ap_) from src/main/res, stubs/res and every AAR's res, each AAR's package with its own R.
set -e
cd "$(dirname "$0")/.."
mkdir -p target/aar target/classes target/generated-sources/r
for f in target/aar-files/*.aar; do
  d=target/aar/$(basename "$f" .aar)
  [ -d "$d" ] && continue
  python3 -m zipfile -e "$f" "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && python3 -m zipfile -e "$j" target/classes
  done
done
res="-S src/main/res -S stubs/res"
pkgs=""
for d in target/aar/*/; do
  [ -d "$d/res" ] && res="$res -S $d/res"
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
  pkgs="$pkgs${pkgs:+:}$p"
done
aapt package -f -m -M src/main/AndroidManifest.xml $res --auto-add-overlay \
  -I /usr/share/android-framework-res/framework-res.apk \
  -F target/resources.ap_ -J target/generated-sources/r --extra-packages "$pkgs"
