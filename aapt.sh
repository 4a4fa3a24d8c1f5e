#!/bin/bash
# Builds the app's resources with Debian's aapt: unpacks each .aar that Maven copied to target/aar
# (its classes into target/classes, its res/ for aapt), then writes the R classes of the app and of
# each library, and target/resources.ap_, the resource APK with the assets that Robolectric reads.
set -e
cd "$(dirname "$0")"
res=() packages=()
for aar in target/aar/*.aar; do
  dir=${aar%.aar}
  rm -rf "$dir" && unzip -qo "$aar" -d "$dir"
  unzip -qo "$dir/classes.jar" -d target/classes
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  packages+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml"))
done
mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -I /usr/share/android-framework-res/framework-res.apk \
  -J target/generated-sources/r -A src/main/assets -F target/resources.ap_
