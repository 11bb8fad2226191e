#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks each AAR that copy-dependencies left in $1 and puts its classes in
# target/classes, then has aapt make R for the app and for each library, and pack the manifest, resources and
# assets that Robolectric reads (target/resources.ap_).
# Usage: resources.sh AAR_DIR R_SOURCES FRAMEWORK_RES_APK
set -euo pipefail
aars=$1 rsrc=$2 framework=$3
mkdir -p "$rsrc" target/classes
res=() pkgs=()
for aar in "$aars"/*/*.aar; do
  dir=${aar%.aar}
  rm -rf "$dir"
  unzip -qo "$aar" -d "$dir"
  if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d target/classes -x 'META-INF/*'; fi
  if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I "$framework" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J "$rsrc" -F target/resources.ap_
