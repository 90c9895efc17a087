#!/usr/bin/env bash
# Build step (run by the pom in generate-sources): compiles the AIDL interfaces with Debian's aidl, unpacks each AAR into target/aar/<name>,
# merges the libraries' manifests into the app's as a device build does (the manifest merger, whose class path the
# pom gives; target/AndroidManifest.xml), then has
# Debian's aapt 1 make target/resources.ap_ from the app's and the libraries' resources, with the
# libraries' R classes; the app's own R classes are those of the first commit, so aapt's copy is dropped.
# The assets are the app's and the AARs', with the stand-in bundles of stubs/assets zipped in.
# Last, it tells Robolectric where the resources are (com/android/tools/test_config.properties) and writes the
# hosts file that surefire's jdk.net.hosts.file names: localhost, this machine's name and the monitor's demo server
# on the loopback addresses (the demo runs on the application server stand-in).
set -euo pipefail
target=$1 main=$2 framework=$3 pkg=$4 merger=$5
extra=androidx.appcompat:androidx.appcompat.resources:androidx.cardview:androidx.coordinatorlayout:androidx.core
extra+=:androidx.fragment:androidx.lifecycle.runtime:androidx.lifecycle.viewmodel:androidx.preference
extra+=:androidx.recyclerview:androidx.savedstate:androidx.swiperefreshlayout:androidx.transition:androidx.viewpager2
extra+=:com.google.android.material:com.mikepenz.iconics.core:com.google.android.gms.base:com.google.android.gms.common
rm -rf "$target/aar" "$target/generated-sources/r" "$target/generated-sources/aidl"
mkdir -p "$target/generated-sources/aidl"
find "$main/aidl" -name "*.aidl" -exec aidl --lang=java -I"$main/aidl" -o "$target/generated-sources/aidl" {} +
mkdir -p "$target/aar" "$target/generated-sources/r" "$target/test-classes/com/android/tools"
rm -rf "$target/assets" && cp -r "$main/assets" "$target/assets"
stubs=$(dirname "$0")/../stubs/assets
for d in fglgws/fgldir fglgws/libs/armeabi-v7a/fgldir-libs app/apps ur/gbc/gbc; do
  mkdir -p "$target/assets/$(dirname $d)" && jar --create --no-manifest --file "$target/assets/$d.zip" -C "$stubs/$d" .
done
res_args=(-S "$main/res")
for a in "$target"/aar-files/*.aar; do
  d="$target/aar/$(basename "$a" .aar)"
  mkdir -p "$d" && (cd "$d" && jar xf "$a")
  if [ -d "$d/res" ]; then
    # aapt 1 refuses <id name="x"/> tags, and its Android 10 framework has no android:lStar (androidx.core)
    { grep -rlE '<id name=|"android:lStar"' "$d/res" || true; } | xargs -r sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' -e '/<attr name="android:lStar"\/>/d'
    res_args+=(-S "$d/res")
  fi
  if [ -d "$d/assets" ]; then cp -r "$d/assets/." "$target/assets"; fi
done
java -cp "$merger" com.android.manifmerger.Merger --main "$main/AndroidManifest.xml" --placeholder applicationId="$pkg" \
  --libs "$(ls "$target"/aar/*/AndroidManifest.xml | paste -sd:)" --out "$target/AndroidManifest.xml"
aapt package -f --auto-add-overlay -M "$target/AndroidManifest.xml" "${res_args[@]}" -A "$target/assets" \
  -I "$framework" -F "$target/resources.ap_" -m -J "$target/generated-sources/r" --extra-packages "$extra"
rm -f "$target/generated-sources/r/${pkg//.//}/R.java"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$target/AndroidManifest.xml
android_merged_assets=$target/assets
android_custom_package=$pkg
PROPS
printf '%s localhost %s demo-server.example\n' 127.0.0.1 "$(uname -n)" ::1 "$(uname -n)" > "$target/hosts"
