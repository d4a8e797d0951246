#!/usr/bin/env bash
# Compile app res + every unpacked AAR's res with Debian's aapt (v1), generate R.java for the
# app and every library package (except those with a hand-written R), write the resource .ap_,
# put the AARs' classes on the class path and write Robolectric's test_config.properties.
# Usage: aapt-build.sh <basedir> <target-dir> <framework-res.apk>
set -euo pipefail
BASEDIR=$1; TARGET=$2; FRAMEWORK=${3:-/usr/share/android-framework-res/framework-res.apk}
APP_PKG=com.teltetix.attendanceapp
# library packages whose R class is hand-written in src/main/java (ids pinned in res/values/public.xml)
SKIP_R_PKGS=" androidx.cardview "

AAPT=$(command -v aapt || true)
[ -n "$AAPT" ] || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install -y android-framework-res" >&2; exit 1; }

MANIFEST=$BASEDIR/src/main/AndroidManifest.xml
RES=$BASEDIR/src/main/res
ASSETS=$BASEDIR/src/main/assets
GEN=$TARGET/generated-sources/r
AP=$TARGET/app-resources.ap_
mkdir -p "$GEN" "$TARGET/classes" "$TARGET/aar-test-classes" "$TARGET/test-classes/com/android/tools"

# unzip each copied .aar into its own folder
unpack_aars() { # <dir with .aar files> <dest>
  rm -rf "$2"; mkdir -p "$2"
  for f in "$1"/*.aar; do
    [ -e "$f" ] || continue
    unzip -qo "$f" -d "$2/$(basename "$f" .aar)"
  done
}
unpack_aars "$TARGET/aar-files" "$TARGET/aars"
# AARs are built for aapt2; rewrite the few aapt2-only constructs aapt v1 rejects:
#  <id name="x"/>                         -> <item type="id" name="x"/>   ("Found tag id where item is expected")
#  <attr format=".." name="android:x"/>   -> <attr name="android:x"/>      ("Attribute android:x has already been defined")
find "$TARGET/aars" -path '*/res/values*' -name '*.xml' -print0 | xargs -0 -r perl -pi -e '
  s{<id\s+name="([^"]+)"\s*/>}{<item type="id" name="$1"/>}g;
  s{<attr\s+format="[^"]*"\s+name="(android:[^"]+)"}{<attr name="$1"}g;
  s{<attr\s+name="(android:[^"]+)"\s+format="[^"]*"}{<attr name="$1"}g;'
#  "@id/x" forward references in layouts  -> "@+id/x"        ("No resource found that matches the given name")
find "$TARGET/aars" -path '*/res/*' ! -path '*/res/values*' -name '*.xml' -print0 | xargs -0 -r perl -pi -e 's{"\@id/}{"\@+id/}g'

unpack_aars "$TARGET/aar-files-test" "$TARGET/aars-test"

manifest_pkg() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -1; }

RES_ARGS=(-S "$RES")
PKGS=()
# main (compile/runtime) AARs, sorted for a stable order
while IFS= read -r m; do
  d=$(dirname "$m")
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res" 2>/dev/null)" ] && RES_ARGS+=(-S "$d/res")
  p=$(manifest_pkg "$m")
  if [ -n "$p" ] && [ "$p" != "$APP_PKG" ] && [[ "$SKIP_R_PKGS" != *" $p "* ]]; then PKGS+=("$p"); fi
done < <(find "$TARGET/aars" -name AndroidManifest.xml 2>/dev/null | sort)

EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)

rm -rf "$GEN"; mkdir -p "$GEN"
ASSET_ARGS=(); [ -d "$ASSETS" ] && ASSET_ARGS=(-A "$ASSETS")
"$AAPT" package -f -m --auto-add-overlay --no-version-vectors \
  -M "$MANIFEST" "${RES_ARGS[@]}" "${ASSET_ARGS[@]}" \
  -I "$FRAMEWORK" \
  -J "$GEN" -F "$AP" \
  --extra-packages "$EXTRA" \
  --output-text-symbols "$TARGET"

# AAR classes: main ones into target/classes (on compile + test class path),
# test-scope ones into target/aar-test-classes (surefire additionalClasspathElements)
unpack_jars() { # <aar root dir> <dest>
  find "$1" \( -name classes.jar -o -path '*/libs/*.jar' \) | sort | while read -r j; do
    unzip -qo "$j" -x "META-INF/MANIFEST.MF" -d "$2" 2>/dev/null || unzip -qo "$j" -d "$2"
  done
}
unpack_jars "$TARGET/aars" "$TARGET/classes"
[ -d "$TARGET/aars-test" ] && unpack_jars "$TARGET/aars-test" "$TARGET/aar-test-classes"

# Robolectric: binary resources from the .ap_
cat > "$TARGET/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_merged_resources=$RES
android_merged_assets=$ASSETS
android_resource_apk=$AP
android_custom_package=$APP_PKG
PROPS
echo "aapt: $(( ${#RES_ARGS[@]} / 2 )) res dirs, R for $APP_PKG + ${#PKGS[@]} library packages"
