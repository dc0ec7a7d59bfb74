#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, phase generate-sources) after maven-dependency-plugin has copied
# every AAR to $OUT/aars. Can also be run by hand after `mvn initialize`.
#  1. installs the Debian packages the build needs (aapt, android-framework-res, gcc, unzip)
#  2. puts the classes of every AAR (classes.jar + libs/*.jar) into target/classes
#  3. sanitizes app + AAR res dirs for aapt v1, pins the hand-written R ids (public.xml), adds src/main/assets,
#     compiles one resource table (resources.apk + R.txt) and writes the library R classes
#  4. writes com/android/tools/test_config.properties for Robolectric
#  5. builds stubs/cpp/*.c into $OUT/jni/lib<name>.so (one .so per .c file)
set -euo pipefail
BASEDIR=${BASEDIR:-$(cd "$(dirname "$0")/.." && pwd)}
OUT=${OUT:-$BASEDIR/target/android}
CLASSES=${CLASSES:-$BASEDIR/target/classes}
TEST_CLASSES=${TEST_CLASSES:-$BASEDIR/target/test-classes}
JDK_HOME=${JDK_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v java)")")")}
ANDROID_ALL_JAR=${ANDROID_ALL_JAR:?path of the org.robolectric:android-all jar}
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
FW_API=29                      # Debian's framework-res.apk is Android 10
MANIFEST=$BASEDIR/src/main/AndroidManifest.xml
APP_RES=$BASEDIR/src/main/res
JAVA="$JDK_HOME/bin/java"
log() { echo "[android-prepare] $*"; }

# ---- 1. Debian packages -------------------------------------------------------------------
need=()
command -v aapt >/dev/null || need+=(aapt)
[ -f "$FRAMEWORK" ] || need+=(android-framework-res)
command -v gcc >/dev/null || need+=(gcc libc6-dev)
command -v unzip >/dev/null || need+=(unzip)
if [ ${#need[@]} -gt 0 ]; then
  log "installing ${need[*]}"
  SUDO=; [ "$(id -u)" = 0 ] || SUDO=sudo
  $SUDO apt-get update -q
  DEBIAN_FRONTEND=noninteractive $SUDO apt-get install -y -q --no-install-recommends "${need[@]}"
fi

# ---- 1b. staged build: the sources minus the files listed in tools/not-built.txt ------------
rm -rf "$OUT/src"; mkdir -p "$OUT/src"
cp -r "$BASEDIR/src/main/java/." "$OUT/src/"
{ grep -v '^\s*#' "$BASEDIR/tools/not-built.txt" || true; } | awk '{print $1}' | while read -r f; do
  [ -n "$f" ] && rm -f "$OUT/src/${f#src/main/java/}"
done
log "$(find "$OUT/src" -name '*.kt' -o -name '*.java' | wc -l) source files built, $(grep -cv '^\s*#' "$BASEDIR/tools/not-built.txt" || true) left out"

# ---- 2. AAR classes -----------------------------------------------------------------------
rm -rf "$OUT/x" "$OUT/res" "$OUT/r" "$OUT/jni" "$OUT/public"
mkdir -p "$OUT/x" "$CLASSES" "$TEST_CLASSES"
S_ARGS=(); RTXT=(); N=0
for aar in "$OUT"/aars/*.aar; do
  n=$(basename "$aar" .aar); d=$OUT/x/$n
  mkdir -p "$d"; unzip -q -o "$aar" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -q -o "$j" -d "$CLASSES"; fi
  done
  N=$((N+1))
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then S_ARGS+=("$n=$d/res"); fi
  pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  if [ -n "$pkg" ] && [ -s "$d/R.txt" ]; then RTXT+=("$pkg=$d/R.txt"); fi
done
rm -rf "$CLASSES"/META-INF/*.SF "$CLASSES"/META-INF/*.RSA "$CLASSES"/META-INF/*.DSA "$CLASSES"/module-info.class "$CLASSES"/META-INF/versions
log "$N AARs unpacked into $CLASSES"

# ---- 3. resources -------------------------------------------------------------------------
FW_ATTRS=$OUT/framework-attrs.txt
[ -s "$FW_ATTRS" ] || aapt dump resources "$FRAMEWORK" | grep -o 'spec resource 0x0101[0-9a-f]* android:attr/[A-Za-z0-9_]*' \
  | sed 's#.*/##' | sort -u > "$FW_ATTRS"
"$JAVA" "$BASEDIR/tools/AndroidRes.java" sanitize $FW_API "$FW_ATTRS" "$OUT/res" "app=$APP_RES" "${S_ARGS[@]}"
AAPT_S=(-S "$OUT/res/app" -S "$OUT/res/_ids")
for s in "${S_ARGS[@]}"; do AAPT_S+=(-S "$OUT/res/${s%%=*}"); done
mkdir -p "$OUT/aapt-java" "$OUT/probe"
# probe run without public.xml: lists every type and symbol of the merged table
aapt package -f --auto-add-overlay --no-version-vectors -M "$MANIFEST" -I "$FRAMEWORK" "${AAPT_S[@]}" \
  -J "$OUT/aapt-java" --output-text-symbols "$OUT/probe"
# pin every id the hand-written R.java files name (all packages found under src/main/java),
# and give every other type a fixed type id (aapt v1 needs that, see RToPublic)
mapfile -t HAND_R < <(find "$BASEDIR/src/main/java" -name R.java | sort)
"$JAVA" "$BASEDIR/tools/RToPublic.java" "$OUT/public/values/public.xml" --probe "$OUT/probe/R.txt" "$OUT/res" "${HAND_R[@]}"
AAPT_S=(-S "$OUT/public" "${AAPT_S[@]}")
# -J is only there because aapt wants it for R.txt; the app's own R.java is hand-written, the
# library ones come from rgen below, so everything aapt writes there is thrown away.
ASSETS=(); [ -d "$BASEDIR/src/main/assets" ] && ASSETS=(-A "$BASEDIR/src/main/assets")
aapt package -f --auto-add-overlay --no-version-vectors \
  -M "$MANIFEST" -I "$FRAMEWORK" "${AAPT_S[@]}" "${ASSETS[@]}" \
  -F "$OUT/resources.apk" -J "$OUT/aapt-java" --output-text-symbols "$OUT"
rm -rf "$OUT/aapt-java"
"$JAVA" "$BASEDIR/tools/AndroidRes.java" rgen "$OUT/R.txt" "$ANDROID_ALL_JAR" "$OUT/r" "${RTXT[@]}"
# check: every pinned id is in the compiled table with that value
"$JAVA" "$BASEDIR/tools/CheckPinned.java" "$OUT/public/values/public.xml" "$OUT/R.txt"

# ---- 4. Robolectric configuration ---------------------------------------------------------
PKG=$(grep -o 'package="[^"]*"' "$MANIFEST" | head -1 | cut -d'"' -f2)
mkdir -p "$TEST_CLASSES/com/android/tools"
cat > "$TEST_CLASSES/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$OUT/resources.apk
android_merged_manifest=$MANIFEST
android_custom_package=$PKG
EOF

# ---- 5. JNI libraries ---------------------------------------------------------------------
mkdir -p "$OUT/jni"
for c in "$BASEDIR"/stubs/cpp/*.c; do
  [ -f "$c" ] || continue
  gcc -shared -fPIC -O2 -I"$JDK_HOME/include" -I"$JDK_HOME/include/linux" "$c" -o "$OUT/jni/lib$(basename "$c" .c).so"
  log "built $OUT/jni/lib$(basename "$c" .c).so"
done
log done
