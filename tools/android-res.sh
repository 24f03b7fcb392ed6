#!/usr/bin/env bash
# Resource step of the Maven build (generate-sources): unpacks the AARs onto the class path,
# compiles and links every resource with aapt2 against the ids pinned by the committed R classes,
# and writes Robolectric's test_config.properties.
#   android-res.sh BASEDIR TARGET AAR_CLASSPATH_FILE FRAMEWORK_APK
set -euo pipefail
base=$1 target=$2 cpfile=$3 framework=$4
pkg=com.jalnolin.docxreader.wordeditor
work=$target/android
rm -rf "$work" "$target/generated-sources/aapt"
mkdir -p "$work/aars" "$work/flat" "$target/classes" "$target/generated-sources/aapt" "$target/test-classes/com/android/tools"

links=() extra=(com.tejpratapsingh.pdfcreator com.github.ixvonia.jcropimageview)
IFS=: read -ra entries < "$cpfile" || true
for ((i = ${#entries[@]} - 1; i >= 0; i--)); do
  aar=${entries[$i]}
  [[ $aar == *.aar ]] || continue
  name=$(basename "$aar" .aar)
  dir=$work/aars/$name
  unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$target/classes"
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    rm -rf "$dir"/res/*-v3[1-9]*
    aapt2 compile --dir "$dir/res" -o "$work/flat/$name.zip"
    links+=(-R "$work/flat/$name.zip")
  fi
  if [ -d "$dir/assets" ] && [ -n "$(ls -A "$dir/assets")" ]; then
    links+=(-A "$dir/assets")
  fi
  if [ -s "$dir/R.txt" ]; then
    lib=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$lib" ] && [ "$lib" != "$pkg" ] && extra+=("$lib")
  fi
done

aapt2 compile --dir "$base/src/main/res" -o "$work/flat/app.zip"
python3 "$base/tools/stable_ids.py" write "$work/stable-ids.txt" "$pkg" \
  "$base/src/main/java/com/jalnolin/docxreader/wordeditor/R.java" \
  "$base/src/main/java/com/briteto/word/comvert/ui/R.java"
extras=$(printf '%s\n' "${extra[@]}" | sort -u | paste -sd:)
aapt2 link -o "$target/resources.ap_" -I "$framework" --manifest "$base/src/main/AndroidManifest.xml" \
  "${links[@]}" -R "$work/flat/app.zip" --auto-add-overlay --stable-ids "$work/stable-ids.txt" \
  --java "$target/generated-sources/aapt" --extra-packages "$extras" --non-final-ids \
  -A "$base/src/main/assets" --output-text-symbols "$work/R.txt"
# The committed R classes are the app's own: drop the generated copies.
rm -f "$target/generated-sources/aapt/com/jalnolin/docxreader/wordeditor/R.java" \
      "$target/generated-sources/aapt/com/briteto/word/comvert/ui/R.java"
python3 "$base/tools/stable_ids.py" check "$work/stable-ids.txt" "$work/R.txt"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_merged_assets=$base/src/main/assets
android_custom_package=$pkg
PROPS
