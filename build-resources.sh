#!/bin/bash
# Run by Maven (generate-sources) from the project's root: unpacks the AARs that the dependency
# plugin listed, puts their classes on the class path (target/classes, test-only ones in
# target/test-classes), compiles the manifest, src/main/res, src/main/assets and the AARs' res with
# Debian's aapt into target/resources.apk, generates R, and tells Robolectric where they are.
set -e
out=target/aars
rm -rf "$out" target/generated-sources/r
mkdir -p "$out/ids/values" target/classes target/test-classes/com/android/tools target/generated-sources/r

unpack() { # $1: AAR list, $2: where its classes go
    for aar in $(tr ':' ' ' <"$1"); do
        dir=$out/$(basename "$aar" .aar)
        unzip -qo "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -qo "$jar" -d "$2"
        done
        echo "$dir"
    done
}

res=(-S src/main/res)
packages=()
for dir in $(unpack target/main-aars.txt target/classes); do
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    [ -d "$dir/res" ] || continue
    # aapt 10 takes neither <id name="x"/> nor a format on a redefined android: attribute.
    find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#(<attr name="android:[^"]*")\s+format="[^"]*"#\1#g' \
        -e 's#<attr format="[^"]*"\s+(name="android:[^"]*")#<attr \1#g' {} +
    res+=(-S "$dir/res")
done
unpack <(tr ':' '\n' <target/test-aars.txt | grep -vxFf <(tr ':' '\n' <target/main-aars.txt) | paste -sd:) \
    target/test-classes >/dev/null

# An @id/x may come before its @+id/x: declare every @+id once.
{
    echo '<resources>'
    grep -rhoE '@\+id/[A-Za-z0-9_]+' src/main/res "$out" --include='*.xml' | sort -u |
        sed 's#@+id/\(.*\)#<item type="id" name="\1"/>#'
    echo '</resources>'
} >"$out/ids/values/ids.xml"

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -S "$out/ids" \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    -J target/generated-sources/r -F target/resources.apk \
    --extra-packages "$(IFS=:; echo "${packages[*]}")"

cat >target/test-classes/com/android/tools/test_config.properties <<EOF
android_resource_apk=$PWD/target/resources.apk
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=lovely.flower.photo.frame
EOF
