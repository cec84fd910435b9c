#!/usr/bin/env bash
# Unpacks each AAR (classes, res/, manifest) and copies its classes into target/classes, which is on the compile
# and test class paths (Maven puts no AAR there). Then runs Debian's aapt
# over src/main/res and the libraries' res: R.java for every package the code imports R from, the resource
# package and com/android/tools/test_config.properties that Robolectric reads.
# Usage: aar.sh AAR_DIR TARGET_DIR FRAMEWORK_RES_APK
set -euo pipefail
mkdir -p "$1" "$2"; aar=$(cd "$1" && pwd) target=$(cd "$2" && pwd) framework=$3
root=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$aar/classes" "$aar/res"
res_args=() packages=()
for f in "$aar"/files/*.aar; do
  name=$(basename "$f" .aar)
  dir="$aar/res/$name"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    (cd "$dir" && unzip -qo "$f")
    # aapt 1 reads <item type="id"> but not the newer <id> tag
    [ -d "$dir/res/values" ] && sed -i 's/<id name=/<item type="id" name=/' "$dir"/res/values/*.xml
    [ -f "$dir/classes.jar" ] && (cd "$aar/classes" && unzip -qo "$dir/classes.jar" && rm -rf META-INF)
  fi
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages+=("$pkg")
done

mkdir -p "$target/classes" && cp -r "$aar/classes/." "$target/classes/"

# R for the app's own packages (build/r-packages.txt) and for every library; com.drateto.jni and
# com.drateto.finance.sqlite keep their checked-in R classes (ids fixed by res/values/public.xml).
packages+=($(grep -v '^#' "$root/build/r-packages.txt"))
extra=$(IFS=:; echo "${packages[*]}")
gen="$target/generated-sources/r"
rm -rf "$gen" && mkdir -p "$gen" "$target/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay --no-version-vectors --extra-packages "$extra" \
  -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${res_args[@]}" \
  $([ -d "$root/src/main/assets" ] && echo -A "$root/src/main/assets") -I "$framework" -J "$gen" -F "$target/resources.ap_"
rm -f "$gen/com/drateto/jni/R.java" "$gen/com/drateto/finance/sqlite/R.java"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_assets=$root/src/main/assets
android_custom_package=com.solnelio.stockgod
PROPS
