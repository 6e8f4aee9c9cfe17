#!/usr/bin/env bash
# generate-sources step of pom.xml (see README.md "Build"):
#  1. unpacks every AAR of the class path: classes.jar and libs/*.jar into target/classes, res into target/aar/
#  2. links app and AAR resources with Debian's aapt into target/resources.ap_ and R.java, and writes an R for each
#     library package (and com.alsabex.base) whose nested classes extend the app's
#  3. copies the sources in the build (src/main/java less build/out-of-build.txt, and stubs/android) to target/build-src
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/classes $T/aar $T/generated-sources/r $T/kotlin-classes
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

# 1. AARs (test ones too: androidx.test:monitor comes with Robolectric)
resdirs=()
packages=()
for aar in $(cat $T/classpath.txt $T/test-classpath.txt | tr ':' '\n' | grep '\.aar$' | sort -u); do
  name=$(basename "$aar" .aar)
  dir=$T/aar/$name
  if [ ! -f "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir/x"
    [ -f "$dir/x/classes.jar" ] && unzip -q -o "$dir/x/classes.jar" -d $T/classes 2>/dev/null || true
    for j in "$dir"/x/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d $T/classes 2>/dev/null || true; done
    if [ -d "$dir/x/res" ] && [ -n "$(ls -A "$dir/x/res")" ]; then
      cp -r "$dir/x/res" "$dir/res"
      # three patches for aapt v1
      find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#<id name="([^"]*)">[^<]*</id>#<item type="id" name="\1"/>#g' {} +
      find "$dir/res" -path '*/values*' -name '*.xml' -exec perl -0pi -e \
        's{(<declare-styleable.*?</declare-styleable>)}{ my $s=$1; $s=~s{<attr\s+format="[^"]*"\s+(name="android:[^"]*")}{<attr $1}g; $s=~s{(<attr name="android:[^"]*")\s+format="[^"]*"}{$1}g; $s }gse' {} +
      find "$dir/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
    fi
    sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/x/AndroidManifest.xml" | head -1 > "$dir/package"
    touch "$dir/.done"
  fi
  [ -d "$dir/res" ] && resdirs+=(-S "$dir/res")
  packages+=("$(cat "$dir/package")")
done

# 2. resources and R
if [ ! -f $T/resources.ap_ ] || [ -n "$(find src/main/res src/main/assets src/main/AndroidManifest.xml stubs/res -newer $T/resources.ap_ 2>/dev/null | head -1)" ]; then
  appres=(-S src/main/res)
  [ -d stubs/res ] && appres+=(-S stubs/res)
  rm -rf $T/generated-sources/r; mkdir -p $T/generated-sources/r
  aapt package -f -m --auto-add-overlay --no-crunch -M src/main/AndroidManifest.xml "${appres[@]}" "${resdirs[@]}" -A src/main/assets \
    -I $FRAMEWORK -J $T/generated-sources/r -F $T/resources.ap_
  R=$T/generated-sources/r/com/garvolor/esapp/R.java
  sed -i 's/public static final class/public static class/' $R
  classes=$(sed -n 's/.*public static class \([a-z_]*\) {.*/\1/p' $R)
  for p in com.alsabex.base "${packages[@]}"; do
    [ -z "$p" ] || [ "$p" = com.garvolor.esapp ] && continue
    d=$T/generated-sources/r/${p//.//}
    mkdir -p "$d"
    { echo "package $p;"; echo "public final class R {"
      for c in $classes; do echo "  public static final class $c extends com.garvolor.esapp.R.$c {}"; done
      echo "}"; } > "$d/R.java"
  done
fi

# 3. the sources in the build
rm -rf $T/build-src; mkdir -p $T/build-src
( cd src/main/java && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's#^\./##' | sort ) \
  | grep -vxF -f <(grep -v '^\s*#' build/out-of-build.txt | sed '/^\s*$/d') \
  | (cd src/main/java && xargs -r cp --parents -t ../../../$T/build-src)
[ -d stubs/android ] && cp -r stubs/android/. $T/build-src/
exit 0
