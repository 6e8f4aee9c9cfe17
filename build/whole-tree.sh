#!/usr/bin/env bash
# Compiles the whole tree (src/main/java with nothing left out, stubs/android, the generated R) to read each file's
# errors; the build itself is not touched. Needs one `mvn -q compile` (or test) first, for target/classpath.txt, the
# AAR classes in target/classes and R.
#   bash build/whole-tree.sh [OUTDIR]      (default target/whole-tree)
# Writes OUTDIR/aapt.log (R from the resources as they are now), OUTDIR/kotlinc.log and OUTDIR/javac.log; `grep -c` them for a file's name to see its errors.
# javac runs over the Kotlin classes that kotlinc could make (none while any .kt has an error) and those of the
# last build, so a Java file's errors may name a Kotlin class that is not compiled yet.
set -uo pipefail
cd "$(dirname "$0")/.."
OUT=$(realpath -m "${1:-target/whole-tree}")
M2=${M2:-$HOME/.m2/repository}
K=1.7.21
# at most three runs at a time (each takes about 5 GB)
exec 9>/dev/null
while true; do
  for slot in 1 2 3; do
    exec 9>"/tmp/whole-tree.$slot.lock"
    flock -n 9 && break 2
  done
  sleep 5
done
rm -rf "$OUT"; mkdir -p "$OUT/kotlin" "$OUT/javac" "$OUT/generated"
CP="$(cat target/classpath.txt):target/classes"
# R from the resources as they are now (the libraries' small R classes come from the last build)
mkdir -p "$OUT/r"
( cd target/generated-sources/r && find . -name R.java ! -path './com/garvolor/esapp/*' | xargs cp --parents -t "$OUT/r" )
res=(-S src/main/res); [ -d stubs/res ] && res+=(-S stubs/res)
for d in target/aar/*/res; do res+=(-S "$d"); done
aapt package -f -m --auto-add-overlay --no-crunch -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$OUT/r" > "$OUT/aapt.log" 2>&1
sed -i 's/public static final class/public static class/' "$OUT/r/com/garvolor/esapp/R.java"
SRC=(src/main/java "$OUT/r")
[ -d stubs/android ] && SRC+=(stubs/android)
KC="$M2/org/jetbrains/kotlin/kotlin-compiler-embeddable/$K/kotlin-compiler-embeddable-$K.jar"
for a in kotlin-stdlib kotlin-script-runtime kotlin-reflect kotlin-daemon-embeddable; do
  KC="$KC:$M2/org/jetbrains/kotlin/$a/$K/$a-$K.jar"
done
KC="$KC:$M2/org/jetbrains/intellij/deps/trove4j/1.0.20200330/trove4j-1.0.20200330.jar:$M2/org/jetbrains/annotations/13.0/annotations-13.0.jar"
PLUGIN="$M2/org/jetbrains/kotlin/kotlin-android-extensions/$K/kotlin-android-extensions-$K.jar"
java -Xmx3g -cp "$KC" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler -no-stdlib -no-reflect -jvm-target 17 \
  -Xskip-metadata-version-check -Xnullability-annotations=@android.annotation:warn \
  -Xplugin="$PLUGIN" -P plugin:org.jetbrains.kotlin.android:package=com.garvolor.esapp \
  -P "plugin:org.jetbrains.kotlin.android:variant=main;$PWD/src/main/res" \
  -cp "$CP" -d "$OUT/kotlin" "${SRC[@]}" > "$OUT/kotlinc.log" 2>&1
find "${SRC[@]}" -name '*.java' > "$OUT/java-files.txt"
javac -J-Xmx2g -nowarn -encoding UTF-8 -Xmaxerrs 100000 -XDshould-stop.ifError=FLOW -d "$OUT/javac" -s "$OUT/generated" \
  -processorpath "$M2/com/github/bumptech/glide/compiler/4.14.2/compiler-4.14.2.jar" \
  -cp "$OUT/kotlin:target/kotlin-classes:$CP" @"$OUT/java-files.txt" > "$OUT/javac.log" 2>&1
echo "aapt: $(grep -c 'error' "$OUT/aapt.log") errors ($OUT/aapt.log)"
echo "kotlinc: $(grep -c '^[^ ]*\.kt:[0-9]*:[0-9]*: error' "$OUT/kotlinc.log") errors in $(grep -o '^[^ ]*\.kt:[0-9]*:[0-9]*: error' "$OUT/kotlinc.log" | cut -d: -f1 | sort -u | wc -l) files ($OUT/kotlinc.log)"
echo "javac: $(grep -c '\.java:[0-9]*: error:' "$OUT/javac.log") errors in $(grep -o '^[^ ]*\.java:[0-9]*: error' "$OUT/javac.log" | cut -d: -f1 | sort -u | wc -l) files ($OUT/javac.log)"
