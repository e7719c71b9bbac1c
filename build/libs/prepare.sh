#!/usr/bin/env bash
# Unpacks the AARs that build/libs/pom.xml copied to target/aars, merges their classes into
# target/android-libs.jar (androidx.test's monitor into target/test-libs.jar), fixes the few
# library resources that Debian's aapt v1 refuses, and links src/main/res with every AAR's res:
# R classes for the app and each library package in target/generated/r, the resource apk
# target/resources.ap_, and Robolectric's test_config.properties under target/test-config.
set -euo pipefail
root=$(cd "$(dirname "$0")/../.." && pwd)
t=$root/target
rm -rf "$t/aar" "$t/classes" "$t/generated/r" "$t/test-config"
mkdir -p "$t/aar" "$t/classes/main" "$t/classes/test" "$t/generated/r" "$t/test-config/com/android/tools"
res=()
pkgs=()
for a in "$t"/aars/*.aar; do
  n=$(basename "$a" .aar)
  d=$t/aar/$n
  unzip -q -o "$a" -d "$d"
  case $n in monitor-*) dest=$t/classes/test ;; *) dest=$t/classes/main ;; esac
  [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -x 'META-INF/*' -d "$dest"
  [ "$dest" = "$t/classes/test" ] && continue
  if [ -d "$d/res" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
  fi
done
(cd "$t/classes/main" && jar cf "$t/android-libs.jar" .)
(cd "$t/classes/test" && jar cf "$t/test-libs.jar" .)

# aapt v1: <id name=".."/> is <item type="id" name=".."/>; declare-styleable attrs of android: take no format;
# ids that a layout names with @id/ before any @+id/ declares them are declared up front.
for f in "$t"/aar/*/res/values/values.xml; do
  sed -i -E -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
            -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
            -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g' "$f"
done
mkdir -p "$t/aar/ids/res/values"
{
  echo '<?xml version="1.0" encoding="utf-8"?><resources>'
  grep -rhoE '@id/[A-Za-z0-9_]+' "$t"/aar/*/res/layout* 2>/dev/null | sort -u | sed -E 's#@id/(.*)#<item type="id" name="\1"/>#'
  echo '</resources>'
} > "$t/aar/ids/res/values/ids.xml"
res+=(-S "$t/aar/ids/res")

pkglist=$(printf '%s\n' "${pkgs[@]}" | sort -u | grep -v '^com.samsung.android.mdx.welneza$' | paste -sd:)
assets=()
[ -d "$root/src/main/assets" ] && assets=(-A "$root/src/main/assets")
aapt package -f -m --auto-add-overlay -J "$t/generated/r" -M "$root/src/main/AndroidManifest.xml" \
  -S "$root/src/main/res" "${res[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -F "$t/resources.ap_" --extra-packages "$pkglist"

cat > "$t/test-config/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.samsung.android.mdx.welneza
PROPS
