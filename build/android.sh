#!/usr/bin/env bash
# Run by Maven in generate-sources (pom.xml). Unpacks the AARs that Maven copied to TARGET/aar, puts their
# classes on the class paths, makes R and the resource APK with Debian's aapt, and tells Robolectric where
# the resources, assets and manifest are (com/android/tools/test_config.properties).
set -euo pipefail
target=$1
app=$(cd "$target/.." && pwd)/src/main
libs=()
packages=()
for kind in main test; do
    classes=$target/classes
    [ "$kind" = test ] && classes=$target/test-classes
    mkdir -p "$classes"
    for aar in "$target/aar/$kind"/*.aar; do
        dir=${aar%.aar}
        rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
        [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$classes"
        [ -d "$dir/res" ] && libs+=(-S "$dir/res")
        if [ -s "$dir/R.txt" ]; then
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
        fi
    done
done
rm -rf "$target/generated-sources/r" && mkdir -p "$target/generated-sources/r"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m -J "$target/generated-sources/r" -F "$target/resources.ap_" -M "$app/AndroidManifest.xml" \
    -S "$app/res" "${libs[@]}" -A "$app/assets" -I /usr/share/android-framework-res/framework-res.apk \
    --auto-add-overlay --extra-packages "$extra"
config=$target/test-classes/com/android/tools
mkdir -p "$config"
cat > "$config/test_config.properties" <<PROPERTIES
android_resource_apk=$target/resources.ap_
android_merged_assets=$app/assets
android_merged_manifest=$app/AndroidManifest.xml
android_custom_package=com.jaldeno.lovebookss
PROPERTIES
