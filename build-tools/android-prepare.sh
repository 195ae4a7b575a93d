#!/usr/bin/env bash
# Android build steps Maven has no plugin for (no SDK, no Gradle):
#  1. unpack the AARs that maven-dependency-plugin copied to target/aar/{main,test}
#  2. expand their classes.jar (+ libs/*.jar) into target/classes / target/test-classes so that kotlinc, javac and
#     surefire see them on the class path
#  3. aapt v1 (Debian) against framework-res.apk (API 29): R.java for the app and every AAR package, target/resources.ap_
#  4. com/android/tools/test_config.properties so Robolectric runs in binary-resources mode on that .ap_
set -euo pipefail
BASEDIR=$1 TARGET=$2 APP_PACKAGE=$3
FRAMEWORK_RES=${4:-/usr/share/android-framework-res/framework-res.apk}
AAPT=${AAPT:-aapt}
GEN=$TARGET/generated-sources/r
APK=$TARGET/resources.ap_
MANIFEST=$BASEDIR/src/main/AndroidManifest.xml

command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "missing $FRAMEWORK_RES: apt-get install android-framework-res" >&2; exit 1; }

extract() { # zip dest [patterns...]
  local zip=$1 dest=$2; shift 2
  mkdir -p "$dest"
  if command -v unzip >/dev/null; then unzip -qo "$zip" "$@" -d "$dest" 2>/dev/null || [ $? -eq 11 ]   # 11 = no match
  else (cd "$dest" && jar xf "$zip" "$@"); fi
}

# aapt v1 rejects two AAPT2-only spellings that newer AARs use; rewrite them to their aapt v1 equivalents:
#   <id name="x"/>                         -> <item type="id" name="x"/>
#   <attr format="dimension" name="android:foo"/> (re-declared framework attr) -> <attr name="android:foo"/>
#   layout/xml files: "@id/x" -> "@+id/x"
fix_res() {
  [ -d "$1/res" ] || return 0
  find "$1/res" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r perl -0pi -e '
    s{<id\s+name="([^"]+)"\s*/>}{<item type="id" name="$1"/>}g;
    s{<id\s+name="([^"]+)"\s*>\s*</id>}{<item type="id" name="$1"/>}g;
    s{<attr\s+format="[^"]*"\s+(name="android:[^"]+")\s*/>}{<attr $1/>}g;
    s{<attr\s+(name="android:[^"]+")\s+format="[^"]*"\s*/>}{<attr $1/>}g;'
  # forward references to ids declared later in the same file (aapt2 allows, aapt v1 doesn't): "@id/x" -> "@+id/x"
  find "$1/res" -name '*.xml' -not -path '*/values*' -print0 | xargs -0 -r perl -pi -e 's{"\@id/}{"\@+id/}g'
}

# 0: kotlin-android-extensions (kotlinx.android.synthetic) with its Kotlin >= 1.8 "no longer supported" error removed
KP=$TARGET/kotlin-plugins
if [ -f "$KP/kotlin-android-extensions.jar" ] && [ ! "$KP/kotlin-android-extensions-patched.jar" -nt "$KP/kotlin-android-extensions.jar" ]; then
  java -cp "$KP/asm.jar" "$BASEDIR/build-tools/KaePatch.java" "$KP/kotlin-android-extensions.jar" "$KP/kotlin-android-extensions-patched.jar"
fi

# 1+2: unpack AARs. When the set of AARs of a scope changed (dependency added, removed or bumped), start that scope
#      over: its unpacked AARs and its class output dir, which holds the expanded AAR classes.
for scope in main test; do
  out=$TARGET/classes; [ $scope = test ] && out=$TARGET/test-classes
  list=$( (cd "$TARGET/aar/$scope" 2>/dev/null && md5sum -- *.aar 2>/dev/null) || true)
  if [ "$list" != "$(cat "$TARGET/aars/$scope.list" 2>/dev/null)" ]; then
    rm -rf "$TARGET/aars/$scope" "$out"
    mkdir -p "$TARGET/aars/$scope" "$out"
    for aar in "$TARGET/aar/$scope"/*.aar; do
      [ -e "$aar" ] || continue
      dir=$TARGET/aars/$scope/$(basename "$aar" .aar)
      extract "$aar" "$dir"
      [ $scope = main ] && fix_res "$dir"
      for j in "$dir/classes.jar" "$dir"/libs/*.jar; do
        [ -f "$j" ] && extract "$j" "$out" -x 'META-INF/MANIFEST.MF' 'module-info.class' 'META-INF/versions/*'
      done
    done
    printf '%s' "$list" > "$TARGET/aars/$scope.list"
  fi
done

# 3: resources (app res first: with aapt v1 the first -S wins; AAR res dirs become overlays)
res_args=(-S "$BASEDIR/src/main/res")
packages=()
for d in "$TARGET"/aars/main/*/; do
  d=${d%/}
  [ -f "$d/AndroidManifest.xml" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && [ "$pkg" != "$APP_PACKAGE" ] && packages+=("$pkg")
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res_args+=(-S "$d/res")
done
# the Aliyun short-video stand-in (stubs/) has no AAR; its R (read by adapter/VideoListAdapter.java) shares the app's ids
packages+=(com.aliyun.apsara.alivclittlevideo)
extra=()
[ ${#packages[@]} -gt 0 ] && extra=(--extra-packages "$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)")
assets=()
[ -d "$BASEDIR/src/main/assets" ] && assets=(-A "$BASEDIR/src/main/assets")

rm -rf "$GEN"; mkdir -p "$GEN"
"$AAPT" package -f -m --auto-add-overlay \
  -M "$MANIFEST" "${res_args[@]}" "${assets[@]}" \
  -I "$FRAMEWORK_RES" -J "$GEN" "${extra[@]}" -F "$APK"

# 4: Robolectric build-system API (read by org.robolectric.internal.DefaultManifestFactory in 4.18.1)
props=$TARGET/test-classes/com/android/tools/test_config.properties
mkdir -p "$(dirname "$props")"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n' "$MANIFEST" "$APK" "$APP_PACKAGE" > "$props"
echo "android-prepare: $(( ${#res_args[@]} / 2 )) res dirs, ${#packages[@]} AAR packages -> $APK"
