#!/usr/bin/env bash
# Unpacks the aars ($1: main, $2: test, ':'-separated), puts their classes into
# target/classes and target/test-classes, and makes R and target/resources.ap_ with aapt.
set -euo pipefail
cd "$(dirname "$0")"
res=() packages=()
unpack() { # aar, classes folder
    local dir=target/aars/$(basename "$1" .aar)
    rm -rf "$dir" && mkdir -p "$dir" "$2"
    unzip -qo "$1" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$2" -x 'META-INF/*'
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | cut -d'"' -f2)")
}
IFS=: read -ra main <<< "${1:-}"
IFS=: read -ra test <<< "${2:-}"
for aar in "${main[@]}"; do unpack "$aar" target/classes; done
for aar in "${test[@]}"; do unpack "$aar" target/test-classes; done
mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J target/generated-sources/r -F target/resources.ap_
