#!/usr/bin/env bash
# Forked kotlinc (kotlin-compiler-embeddable) with the kotlinx.android.synthetic plugin.
# Usage: kotlinc.sh <main|test> <basedir> <target> <app.package> <classpath> <left-out globs> <source dirs...>
# kotlinc silently drops its -d directory from the class path, and the AAR classes live in target/classes
# (where javac and surefire find them): so compile into target/kotlin-classes/<scope>, then copy into
# target/classes (main) or target/test-classes (test).
# android-all marks the platform API with android.annotation.Nullable, where the SDK stubs the app was written
# against mark it only for lint: so those annotations warn instead of failing the compile.
# <left-out globs>: comma-separated paths relative to a source dir ("**" and "*" match across "/"), not compiled.
set -euo pipefail
SCOPE=$1 BASEDIR=$2 TARGET=$3 APP_PACKAGE=$4 CP=$5 LEFT_OUT=$6; shift 6
OUT=$TARGET/kotlin-classes/$SCOPE
DEST=$TARGET/classes; [ "$SCOPE" = test ] && DEST=$TARGET/test-classes
extra=()
[ "$SCOPE" = test ] && extra=(-Xfriend-paths="$TARGET/classes")
IFS=, read -ra globs <<< "$LEFT_OUT"
srcs=()
for d in "$@"; do
  [ -d "$d" ] || continue
  while IFS= read -r f; do
    rel=${f#"$d"/} skip=
    for g in "${globs[@]}"; do [ -n "$g" ] && [[ $rel == $g ]] && { skip=1; break; }; done
    [ -z "$skip" ] && srcs+=("$f")
  done < <(find "$d" \( -name '*.kt' -o -name '*.java' \) | sort)
done
[ ${#srcs[@]} -gt 0 ] || exit 0
# nothing changed since the last successful compile (sources, resources whose ids the classes inline and whose
# layouts the synthetic plugin reads, class path): reuse its classes
layouts=(); while IFS= read -r f; do layouts+=("$f"); done < <(find "$BASEDIR/src/main/res" -name '*.xml' | sort)
sum=$( { printf '%s\n' "$CP" "$BASEDIR" "${srcs[@]}" "${layouts[@]}"; cat "${srcs[@]}" "${layouts[@]}"; } | md5sum | cut -d' ' -f1)
if [ -d "$OUT" ] && [ "$(cat "$OUT.md5" 2>/dev/null)" = "$sum" ]; then
  mkdir -p "$DEST"; cp -R "$OUT"/. "$DEST"/; exit 0
fi
rm -rf "$OUT" "$OUT.md5"; mkdir -p "$OUT" "$DEST"
java ${KOTLINC_JVM_OPTS:--Xmx3g -Xss4m} -cp "$TARGET/kotlinc/*" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler \
  -no-stdlib -no-reflect -jvm-target 1.8 -module-name "jfjj-$SCOPE" "${extra[@]}" \
  -Xnullability-annotations=@android.annotation:warn \
  -Xplugin="$TARGET/kotlin-plugins/kotlin-android-extensions-patched.jar" \
  -P "plugin:org.jetbrains.kotlin.android:package=$APP_PACKAGE" \
  -P "plugin:org.jetbrains.kotlin.android:variant=main;$BASEDIR/src/main/res" \
  -cp "$CP" -d "$OUT" "${srcs[@]}"
cp -R "$OUT"/. "$DEST"/
echo "$sum" > "$OUT.md5"
