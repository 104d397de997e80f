#!/usr/bin/env bash
# Android resource step for the Maven build (Debian aapt 1, linked against framework-res of API 29):
# unpacks every AAR that Maven copied to target/aar-files, puts its classes on target/classes,
# rewrites the library res that aapt 1 cannot read, and runs aapt once for the app and all libraries.
# It writes R.java for the app and every library package, the resource apk with the manifest and
# assets, and the test config that Robolectric reads.
set -euo pipefail
base=$1
framework=$2
target=$base/target
classes=$target/classes
mkdir -p "$target/aar" "$classes" "$target/android" "$target/generated-sources/r" \
    "$target/test-classes/com/android/tools"

extract() { # jar dir
    if command -v unzip >/dev/null; then
        unzip -qo "$1" -d "$2" -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA'
    else
        (cd "$2" && jar xf "$1" && rm -f META-INF/MANIFEST.MF META-INF/*.SF META-INF/*.RSA)
    fi
}

normalize_res() { # res dir of an AAR
    find "$1" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
        -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
    find "$1" -name '*.xml' ! -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
}

res_args=(-S "$base/src/main/res")
packages=()
for aar in $(ls "$target"/aar-files/*.aar | sort); do
    dir=$target/aar/$(basename "$aar" .aar)
    if [ ! -f "$dir/.done" ]; then
        rm -rf "$dir"; mkdir -p "$dir"
        extract "$aar" "$dir"
        [ -d "$dir/res" ] && normalize_res "$dir/res"
        touch "$dir/.done"
    fi
    [ -f "$dir/classes.jar" ] && extract "$dir/classes.jar" "$classes"
    for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && extract "$jar" "$classes"; done
    [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res_args+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    [ -n "$pkg" ] && packages+=("$pkg")
done
extra=$(printf '%s\n' "${packages[@]}" | grep -vx 'pl.weldevo.drumloops' | sort -u | paste -sd: -)

cp "$base/src/main/AndroidManifest.xml" "$target/android/AndroidManifest.xml"
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay --no-crunch \
    -M "$target/android/AndroidManifest.xml" "${res_args[@]}" "${assets[@]}" \
    -I "$framework" -J "$target/generated-sources/r" --extra-packages "$extra" \
    --output-text-symbols "$target/android" -F "$target/android/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$target/android/AndroidManifest.xml
android_resource_apk=$target/android/resources.ap_
android_merged_assets=$base/src/main/assets
android_custom_package=pl.weldevo.drumloops
EOF
