#!/usr/bin/env bash
# Builds the native-library replacements in stubs/native/*.c for this machine's own architecture into
# TARGET/native/lib<name>.so (the name is the file's first line: "// lib: NAME"), on java.library.path in tests.
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd) out=$1/native
mkdir -p "$out"
jdk=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
for c in "$root"/stubs/native/*.c; do
  [ -f "$c" ] || continue
  name=$(sed -n '1s|^// lib: *||p' "$c")
  gcc -shared -fPIC -O2 -I"$jdk/include" -I"$jdk/include/linux" -o "$out/lib$name.so" "$c" -lcrypto
done
