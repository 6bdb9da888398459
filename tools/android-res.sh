#!/bin/bash
# Unpacks the AARs and the apklib that Maven resolved, puts their classes on the class path,
# runs Debian's aapt over the app's res and theirs (R.java + resources.ap_), builds the
# native stand-in, and writes the test_config.properties that Robolectric reads.
set -euo pipefail
: "${BASEDIR:?}" "${TARGET:?}" "${APP_PACKAGE:?}" "${AAPT:=aapt}" "${FRAMEWORK_RES:?}"
A="$TARGET/android"
GEN="$TARGET/generated-sources/aapt"
PTR="$TARGET/generated-sources/pulltorefresh"
rm -rf "$A/aar" "$A/apklib" "$GEN" "$PTR"
mkdir -p "$A/aar" "$A/apklib" "$GEN" "$PTR" "$TARGET/classes" "$TARGET/test-classes"

unpack() { # zip dir
  if command -v unzip >/dev/null; then unzip -q -o "$1" -d "$2"; else (cd "$2" && jar xf "$1"); fi
}
copy_classes() { # jar destdir
  local tmp; tmp=$(mktemp -d)
  unpack "$1" "$tmp"; rm -rf "$tmp/META-INF"
  cp -r "$tmp/." "$2/"; rm -rf "$tmp"
}

RES_ARGS=(); PKGS=()
main_list=$(grep -v '^$' "$A/aars-main.txt" | tr ':' '\n' || true)
all_list=$(grep -v '^$' "$A/aars-all.txt" | tr ':' '\n' || true)
i=0
for f in $all_list; do
  i=$((i+1))
  [[ "$f" == *.aar ]] || continue
  d="$A/aar/$(printf %02d $i)-$(basename "$f" .aar)"
  mkdir -p "$d"; unpack "$f" "$d"
  if grep -qxF "$f" <<<"$main_list"; then dest="$TARGET/classes"; else dest="$TARGET/test-classes"; fi
  [ -f "$d/classes.jar" ] && copy_classes "$d/classes.jar" "$dest"
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && copy_classes "$j" "$dest"; done
  if grep -qxF "$f" <<<"$main_list" && [ -s "$d/R.txt" ] && [ -d "$d/res" ]; then
    RES_ARGS+=(-S "$d/res")
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
for f in $main_list; do
  [[ "$f" == *.apklib ]] || continue
  d="$A/apklib/$(basename "$f" .apklib)"
  mkdir -p "$d"; unpack "$f" "$d"
  cp -r "$d/src/." "$PTR/"
  RES_ARGS+=(-S "$d/res")
  PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
EXTRA=$(printf '%s\n' "${PKGS[@]}" | awk 'NF && !seen[$0]++' | paste -sd: -)

APP_RES=()
[ -d "$BASEDIR/src/main/res" ] && APP_RES=(-S "$BASEDIR/src/main/res")
ASSETS=()
[ -d "$BASEDIR/src/main/assets" ] && ASSETS=(-A "$BASEDIR/src/main/assets")
"$AAPT" package -f -m --auto-add-overlay -M "$BASEDIR/src/main/AndroidManifest.xml" \
  -I "$FRAMEWORK_RES" "${APP_RES[@]}" "${RES_ARGS[@]}" "${ASSETS[@]}" \
  -J "$GEN" -F "$A/resources.ap_" --output-text-symbols "$A" --extra-packages "$EXTRA"

# native stand-in of libhistreet_android (stubs/native)
if [ -d "$BASEDIR/stubs/native" ]; then
  mkdir -p "$TARGET/native"
  JH=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
  gcc -shared -fPIC -O2 -I"$JH/include" -I"$JH/include/linux" \
    -o "$TARGET/native/libhistreet_android.so" "$BASEDIR"/stubs/native/*.c
fi

mkdir -p "$TARGET/test-classes/com/android/tools"
cat > "$TARGET/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASEDIR/src/main/AndroidManifest.xml
android_resource_apk=$A/resources.ap_
android_custom_package=$APP_PACKAGE
PROPS
