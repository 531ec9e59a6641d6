#!/bin/bash
# Unpacks the AARs that Maven copied to target/aar/<scope>/ (their classes into target/classes or,
# for test scope, target/test-classes) and compiles the app's res with every AAR's res into
# target/resources.apk, writing R.java for the app and each AAR's package.
set -euo pipefail
res=(-S src/main/res)
pkgs=()
for aar in target/aar/*/*.aar; do
  scope=$(basename "$(dirname "$aar")"); dir=target/aar-unpacked/$scope/$(basename "$aar" .aar)
  mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
  out=target/classes; [ "$scope" = test ] && out=target/test-classes; mkdir -p "$out"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d "$out"; done
  [ -n "$(ls -A "$dir/res" 2>/dev/null)" ] && res+=(-S "$dir/res")
  pkgs+=("$(sed -n '/package="/{s/.*package="\([^"]*\)".*/\1/p;q}' "$dir/AndroidManifest.xml")")
done
mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J target/generated-sources/r -F target/resources.apk
