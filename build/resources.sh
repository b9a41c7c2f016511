#!/usr/bin/env bash
# Run by Maven (generate-sources). Puts the unpacked AARs' classes on the class paths, links the
# app's resources with every AAR's through Debian's aapt (v1), and writes R.java for the app and
# for each library package, the .ap_ file and Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
target=target
aars=$target/aars
res=$target/aar-res
gen=$target/generated-sources/r
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$gen" "$res"

resdirs=()
packages=()
for aar in "$aars"/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$aars/$name
  rm -rf "$dir" && unzip -qo "$aar" -d "$dir"
  # androidx.test:monitor comes with Robolectric and belongs to the tests only.
  if [ "$name" = monitor ]; then classes=$target/test-classes; else classes=$target/classes; fi
  if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d "$classes"; fi
  [ -d "$dir/res" ] || continue
  [ -n "$(ls -A "$dir/res")" ] || continue
  # aapt v1 refuses three forms in these resources; a copy is rewritten.
  rm -rf "${res:?}/$name" && cp -r "$dir/res" "$res/$name"
  find "$res/$name" -name '*.xml' -print0 | xargs -0 sed -i -E \
    -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
    -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g'
  if [ -d "$res/$name/layout" ]; then
    find "$res/$name" -path '*/layout*/*.xml' -print0 | xargs -0 sed -i -E 's#"@id/#"@+id/#g'
  fi
  resdirs+=(-S "$res/$name")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${resdirs[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$extra" -J "$gen" -F "$target/app.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$(pwd)/$target/app.ap_
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_custom_package=com.dradero.ccpdz
PROPS
