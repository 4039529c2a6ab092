#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar, puts their classes on the class paths and
# runs Debian's aapt over the app's and the libraries' resources: R sources for the app package,
# its lambdacommunicator package and each library package, and the resources apk that
# Robolectric reads.
set -euo pipefail
T=$PWD/target
X=$T/aar-x
rm -rf "$X" "$T/assets" "$T/generated-sources/r"
mkdir -p "$X" "$T/assets" "$T/generated-sources/r" "$T/classes" "$T/test-classes/com/android/tools"
res=() packages=(com.quarivel.android.lambdacommunicator)
for aar in "$T"/aar/main/*.aar "$T"/aar/test/*.aar; do
  name=$(basename "$aar" .aar)
  scope=$(basename "$(dirname "$aar")")
  [ -d "$X/$name" ] && continue   # an AAR of the main code is also among the test ones
  unzip -qo "$aar" -d "$X/$name"
  out=$T/classes
  [ "$scope" = test ] && out=$T/test-classes
  for jar in "$X/$name"/classes.jar "$X/$name"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$out"
  done
  [ "$scope" = test ] && continue
  [ -d "$X/$name/res" ] && res+=(-S "$X/$name/res")
  [ -d "$X/$name/assets" ] && cp -r "$X/$name/assets/." "$T/assets/"
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$X/$name/AndroidManifest.xml" | head -1)")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
  -A "$T/assets" --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.quarivel.android.abertosonorus
PROPS
