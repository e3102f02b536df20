#!/bin/bash
# android-res.sh BASEDIR BUILD_DIR APP_EXTRA_PACKAGES R2_PACKAGES   (lists colon-separated, may be empty)
# In:  BUILD_DIR/aar-files/*.aar  (maven-dependency-plugin copy-dependencies, includeTypes=aar, prependGroupId)
# Out: BUILD_DIR/aars/<g.a-v>/    unzipped AARs
#      BUILD_DIR/classes/         classes.jar + libs/*.jar of every AAR (first copy of a class wins)
#      BUILD_DIR/generated-sources/r/  full R.java for app + APP_EXTRA packages, small R.java per AAR package, R2.java
#      BUILD_DIR/r-txt/R.txt, BUILD_DIR/resources.ap_ (binary resources + manifest for Robolectric)
set -euo pipefail
BASE=$1; OUT=$2; APP_EXTRA=${3:-}; R2_PKGS=${4:-}
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install -y android-framework-res" >&2; exit 1; }

# 1) unzip AARs; their classes go straight into target/classes (Maven cannot add a file made during
#    the build to the compile class path: system scope is resolved before the first mojo runs)
AARS=$OUT/aars; CLS=$OUT/classes
rm -rf "$AARS" && mkdir -p "$AARS" "$CLS"
for a in "$OUT"/aar-files/*.aar; do
  d=$AARS/$(basename "$a" .aar); unzip -qq -o "$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qq -n "$j" -d "$CLS"; fi
  done
done
rm -f "$CLS"/META-INF/MANIFEST.MF "$CLS"/META-INF/*.SF "$CLS"/META-INF/*.RSA "$CLS"/META-INF/*.DSA

# 2) AAR res dirs; AAR packages with a non-empty R.txt need an R class (their code reads it)
SRES=(-S "$BASE/002_com/src/main/res")
declare -A LIBS=()   # package -> its R.txt files (two AARs may share a package)
for d in "$AARS"/*/; do
  if [ -d "${d}res" ] && [ -n "$(ls -A "${d}res")" ]; then SRES+=(-S "${d}res"); fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "${d}AndroidManifest.xml" | head -1)
  if [ -n "$p" ] && [ -s "${d}R.txt" ]; then LIBS[$p]="${LIBS[$p]:-} ${d}R.txt"; fi
done
ASSETS=(-A "$BASE/002_com/src/main/assets")

# 3) one aapt call: full R.java for the manifest package + APP_EXTRA, R.txt, resource apk
GEN=$OUT/generated-sources/r
rm -rf "$GEN" "$OUT/r-txt" && mkdir -p "$GEN" "$OUT/r-txt"
EXTRA_ARGS=(); if [ -n "$APP_EXTRA" ]; then EXTRA_ARGS=(--extra-packages "$APP_EXTRA"); fi
aapt package -f -m --auto-add-overlay --no-crunch \
  -M "$BASE/002_com/src/main/AndroidManifest.xml" "${SRES[@]}" "${ASSETS[@]}" \
  -I "$FRAMEWORK" -J "$GEN" "${EXTRA_ARGS[@]}" --output-text-symbols "$OUT/r-txt" \
  -F "$OUT/resources.ap_"

# 4) small R.java per AAR package: only the symbols of its own R.txt, with the final ids (like AGP)
for p in "${!LIBS[@]}"; do
  dir=$GEN/${p//./\/}; mkdir -p "$dir"
  awk -v pkg="$p" '
    FNR==NR { k=$2" "$3; v=$0; sub(/^[^ ]+ [^ ]+ [^ ]+ /,"",v); val[k]=v; arr[k]=($1=="int[]"); next }
    { k=$2" "$3; if (!(k in val) || (k in done)) next; done[k]=1
      t=$2; if (!(t in body)) order[++n]=t
      v=val[k]
      if (arr[k]) { gsub(/[{}]/,"",v); body[t]=body[t] "    public static final int[] " $3 " = {" v "};\n" }
      else body[t]=body[t] "    public static final int " $3 " = " v ";\n" }
    END { printf "package %s;\n\npublic final class R {\n", pkg
          for (i=1;i<=n;i++) printf "  public static final class %s {\n%s  }\n", order[i], body[order[i]]
          printf "}\n" }' "$OUT/r-txt/R.txt" ${LIBS[$p]} > "$dir/R.java"
done

# 5) R2 for butterknife (@BindView(R2.id.x)): copy of R with the class renamed
if [ -n "$R2_PKGS" ]; then
  IFS=: read -r -a R2 <<<"$R2_PKGS"
  for p in "${R2[@]}"; do
    dir=$GEN/${p//./\/}
    sed -e 's/public final class R {/public final class R2 {/' "$dir/R.java" > "$dir/R2.java"
  done
fi
echo "android-res: ${#LIBS[@]} AAR R classes, $(( ${#SRES[@]} / 2 )) res dirs, extra packages: ${APP_EXTRA:-none}"
