#!/usr/bin/env bash
# Puts the unpacked AARs' classes on the class path and makes the R classes and the resource
# package with Debian's aapt, then tells Robolectric where they are.
# Usage: android-resources.sh <build directory>  (run by Maven in generate-sources)
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
target=$1
aars=$target/aars
res=$target/aar-res
mkdir -p "$aars" "$target/classes" "$target/test-libs" "$target/generated-sources/r" "$res"
packages=(com.dalsafen.systweakapppromotionlib org.eazegraph.lib)
resdirs=()
for file in "$target"/aar-files/*.aar; do
  name=$(basename "$file" .aar)
  aar=$aars/$name/
  [ -d "$aar" ] || unzip -qo "$file" -d "$aar"
  case "$name" in
    monitor-*|espresso-idling-resource-*) out=$target/test-libs ;;
    *) out=$target/classes ;;
  esac
  for jar in "$aar"classes.jar "$aar"libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$out"
  done
  [ "$out" = "$target/classes" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar"AndroidManifest.xml | head -1)
  [ -n "$pkg" ] && packages+=("$pkg")
  if [ -d "$aar"res ] && [ -n "$(ls -A "$aar"res)" ]; then
    # aapt rejects <id name="..."/> in values; write it as <item type="id" .../>.
    rm -rf "$res/$name" && cp -r "$aar"res "$res/$name"
    find "$res/$name" -path '*values*' -name '*.xml' \
      -exec sed -i 's/<id name="\([^"]*\)"[[:space:]]*\/>/<item type="id" name="\1"\/>/g' {} +
    resdirs+=(-S "$res/$name")
  fi
done
extra=$(printf '%s\n' "${packages[@]}" | grep -vx com.dalsafen.cleaner | sort -u | paste -sd:)
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${resdirs[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" --extra-packages "$extra" \
  -F "$target/resources.ap_"
config=$target/test-classes/com/android/tools
mkdir -p "$config"
cat > "$config/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_merged_assets=$base/src/main/assets
android_custom_package=com.dalsafen.cleaner
EOF
