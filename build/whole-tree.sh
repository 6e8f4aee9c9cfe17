#!/usr/bin/env bash
# Compiles the whole tree (src/main/java with nothing left out, stubs/android, the generated R) to read each file's
# errors; the build itself is not touched. Needs one `mvn -q compile` (or test) first, for target/classpath.txt, the
# AAR classes in target/classes and R.
#   bash build/whole-tree.sh [OUTDIR]      (default target/whole-tree)
# Writes OUTDIR/kotlinc.log and OUTDIR/javac.log; `grep -c` them for a file's name to see its errors.
# javac runs over the Kotlin classes that kotlinc could make (none while any .kt has an error) and those of the
# last build, so a Java file's errors may name a Kotlin class that is not compiled yet.
set -uo pipefail
cd "$(dirname "$0")/.."
OUT=${1:-target/whole-tree}
M2=${M2:-$HOME/.m2/repository}
K=1.7.21
rm -rf "$OUT"; mkdir -p "$OUT/kotlin" "$OUT/javac"
CP="$(cat target/classpath.txt):target/classes"
SRC=(src/main/java target/generated-sources/r)
[ -d stubs/android ] && SRC+=(stubs/android)
KC="$M2/org/jetbrains/kotlin/kotlin-compiler-embeddable/$K/kotlin-compiler-embeddable-$K.jar"
for a in kotlin-stdlib kotlin-script-runtime kotlin-reflect kotlin-daemon-embeddable; do
  KC="$KC:$M2/org/jetbrains/kotlin/$a/$K/$a-$K.jar"
done
KC="$KC:$M2/org/jetbrains/intellij/deps/trove4j/1.0.20200330/trove4j-1.0.20200330.jar"
PLUGIN="$M2/org/jetbrains/kotlin/kotlin-android-extensions/$K/kotlin-android-extensions-$K.jar"
java -Xmx4g -cp "$KC" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler -no-stdlib -no-reflect -jvm-target 17 \
  -Xskip-metadata-version-check -Xnullability-annotations=@android.annotation:warn \
  -Xplugin="$PLUGIN" -P plugin:org.jetbrains.kotlin.android:package=com.garvolor.esapp \
  -P "plugin:org.jetbrains.kotlin.android:variant=main;$PWD/src/main/res" \
  -cp "$CP" -d "$OUT/kotlin" "${SRC[@]}" > "$OUT/kotlinc.log" 2>&1
find "${SRC[@]}" -name '*.java' > "$OUT/java-files.txt"
javac -nowarn -encoding UTF-8 -proc:none -Xmaxerrs 100000 -d "$OUT/javac" \
  -cp "$OUT/kotlin:target/kotlin-classes:$CP" @"$OUT/java-files.txt" > "$OUT/javac.log" 2>&1
echo "kotlinc: $(grep -c '^[^ ]*\.kt:[0-9]*:[0-9]*: error' "$OUT/kotlinc.log") errors in $(grep -o '^[^ ]*\.kt:[0-9]*:[0-9]*: error' "$OUT/kotlinc.log" | cut -d: -f1 | sort -u | wc -l) files ($OUT/kotlinc.log)"
echo "javac: $(grep -c '\.java:[0-9]*: error:' "$OUT/javac.log") errors in $(grep -o '^[^ ]*\.java:[0-9]*: error' "$OUT/javac.log" | cut -d: -f1 | sort -u | wc -l) files ($OUT/javac.log)"
