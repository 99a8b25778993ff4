#!/usr/bin/env bash
# Runs inside `mvn` (exec-maven-plugin, generate-sources). Input: target/aar-files/*.aar
# (copied by maven-dependency-plugin). Output:
#   target/aars/<name>/         unpacked AARs
#   target/classes/             every AAR's classes.jar (+ libs/*.jar) unzipped, so javac/surefire see them
#   target/generated-sources/r  R.java for the app package and every AAR package (same IDs)
#   target/resources.ap_        binary resources for Robolectric (android_resource_apk)
#   target/test-classes/com/android/tools/test_config.properties
set -euo pipefail
BASE=${1:?basedir}; cd "$BASE"
T=target; FW=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=${APP_MANIFEST:-src/main/AndroidManifest.xml}
RES_DIRS=${APP_RES:-src/main/res}
ASSETS=${APP_ASSETS:-src/main/assets}
stamp=$T/aars/.stamp
if [ ! -f "$stamp" ] || [ -n "$(find $T/aar-files -newer "$stamp" -name '*.aar' | head -1)" ]; then
  rm -rf $T/aars; mkdir -p $T/aars $T/classes
  for a in $T/aar-files/*.aar; do
    n=$(basename "$a" .aar); mkdir -p "$T/aars/$n"; unzip -qo "$a" -d "$T/aars/$n"
    [ -f "$T/aars/$n/classes.jar" ] && unzip -qo "$T/aars/$n/classes.jar" -d $T/classes -x 'META-INF/*' 2>/dev/null || true
    for j in "$T/aars/$n"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $T/classes -x 'META-INF/*' 2>/dev/null || true; done
  done
  # aapt (v1) does not know aapt2's <id name="x"/> shorthand
  grep -rlZ --include='*.xml' '<id ' $T/aars/*/res 2>/dev/null | xargs -0 -r sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g'
  touch "$stamp"
fi
# --- resources: app res first (highest priority), then every AAR that has res/
args=(); pkgs=()
[ -d "$ASSETS" ] && args+=(-A "$ASSETS")
for d in $RES_DIRS; do [ -d "$d" ] && args+=(-S "$d"); done
for d in $T/aars/*/; do
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && [ "$p" != "$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)" ] && pkgs+=("$p")
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && args+=(-S "$d/res")
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
rm -rf $T/generated-sources/r; mkdir -p $T/generated-sources/r
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$MANIFEST" -I "$FW" "${args[@]}" --extra-packages "$extra" \
  -J $T/generated-sources/r -F $T/resources.ap_
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/$MANIFEST
android_custom_package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)
P
echo "prep-android: $(ls $T/aars | wc -l) AARs, extra-packages: $(echo "$extra" | tr ':' ' ' | wc -w), R files: $(find $T/generated-sources/r -name R.java | wc -l)"
