#!/bin/bash
# Android build steps Maven can't do by itself. Called by exec-maven-plugin at generate-sources.
#   $1 = project basedir, $2 = build directory (target)
# Needs: Debian packages aapt, android-framework-res, unzip.
set -euo pipefail
BASE=$1; OUT=$2
APP_PKG=com.prinetix.BiaoQingShuoShuo
AAPT=${AAPT:-aapt}
FRAMEWORK=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
EXPLODED=$OUT/aars; GEN=$OUT/generated-sources/r; APK=$OUT/resources.ap_

# 1. explode each AAR into target/aars/<groupId.artifactId-version>/ (skipped if already done)
explode() {  # $1 = dir of .aar files, $2 = classes output dir
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    d=$EXPLODED/$(basename "$aar" .aar)
    if [ ! -f "$d/.done" ] || [ "$aar" -nt "$d/.done" ]; then
      rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$aar" -d "$d"
      mkdir -p "$2"
      for j in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -e "$j" ] || continue
        unzip -q -o "$j" -d "$2" -x 'META-INF/*' >/dev/null 2>&1 || [ $? -eq 11 ]   # 11 = nothing matched the -x pattern
      done
      touch "$d/.done"
    fi
  done
}
explode "$OUT/aar-files/main" "$OUT/classes"
explode "$OUT/aar-files/test" "$OUT/test-classes"

# 2. aapt: app res first (highest priority), then AAR res dirs as overlays.
#    R classes for every AAR package whose R.txt is non-empty (what AGP does).
RES_ARGS=(-S "$BASE/src/main/res")
EXTRA=()
# dependents before their dependencies so that e.g. design's values override appcompat's
ORDER=$( (ls -d "$EXPLODED"/com.android.support.design-* 2>/dev/null; ls -d "$EXPLODED"/*/ | sed 's#/$##') | awk '!seen[$0]++')
for d in $ORDER; do
  case "$d" in */androidx.test.*) continue;; esac
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && RES_ARGS+=(-S "$d/res")
  if [ -s "$d/R.txt" ]; then
    EXTRA+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
ASSETS=(); [ -d "$BASE/src/main/assets" ] && ASSETS=(-A "$BASE/src/main/assets")
EXTRA_PKGS=$(printf '%s\n' "${EXTRA[@]}" | sort -u | grep -vx "$APP_PKG" | paste -sd: -)
rm -rf "$GEN"; mkdir -p "$GEN"
set -x
"$AAPT" package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -I "$FRAMEWORK" \
  "${RES_ARGS[@]}" \
  "${ASSETS[@]}" \
  --custom-package "$APP_PKG" --extra-packages "$EXTRA_PKGS" \
  -J "$GEN" -F "$APK"
{ set +x; } 2>/dev/null

# 3. tell Robolectric where manifest, resource apk and package are (what AGP's
#    testOptions.unitTests.includeAndroidResources writes)
mkdir -p "$OUT/test-classes/com/android/tools"
cat > "$OUT/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$APK
android_custom_package=$APP_PKG
PROPS
