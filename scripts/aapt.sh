#!/usr/bin/env bash
# Unpacks the support AARs onto the class path and runs Debian's aapt over the app's resources,
# the stand-ins' resources and the AARs' resources: it writes R for the app, the map module, the
# base library and the support packages, the resource table Robolectric loads, and its config.
set -e
out=$1
top=$(cd "$(dirname "$0")/.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk

unpack() { # $1: folder of AARs, $2: classes folder
  mkdir -p "$2"
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    dir="$out/aar/unpacked/$(basename "$aar" .aar)"
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -e "$jar" ] || continue
      unzip -q -o "$jar" -d "$2" -x 'META-INF/*' || [ $? -eq 11 ]
    done
  done
}
unpack "$out/aar/main" "$out/classes"
unpack "$out/aar/test" "$out/test-classes"

res=(-S "$top/src/main/res" -S "$top/stubs/res")
for name in appcompat-v7 support-compat recyclerview-v7 coordinatorlayout support-media-compat; do
  dir="$out/aar/unpacked/com.android.support.$name"
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
done

mkdir -p "$out/generated-sources/aapt"
aapt package -f -m --auto-add-overlay -M "$top/src/main/AndroidManifest.xml" -I "$framework" \
  "${res[@]}" -A "$top/src/main/assets" \
  --extra-packages com.ws.maplibrary:com.vison.baselibrary:android.support.compat:android.support.coordinatorlayout:android.support.mediacompat:android.support.v7.appcompat:android.support.v7.recyclerview \
  -J "$out/generated-sources/aapt" -F "$out/resources.ap_"

mkdir -p "$out/test-classes/com/android/tools"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' \
  "$top/src/main/AndroidManifest.xml" "$out/resources.ap_" > "$out/test-classes/com/android/tools/test_config.properties"
