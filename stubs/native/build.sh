#!/bin/sh
# Builds the JNI stand-ins in this folder (stand-ins for native libraries missing from the tree;
# see the top of each .c file) into lib<name>.so under the directory given as $1.
# Needs gcc, the JDK headers ($JAVA_HOME/include, else next to javac) and OpenSSL 3 (libssl-dev).
set -eu
out=${1:?usage: build.sh OUTPUT_DIR}
here=$(cd "$(dirname "$0")" && pwd)
if [ -n "${JAVA_HOME:-}" ] && [ -f "$JAVA_HOME/include/jni.h" ]; then
    jinc=$JAVA_HOME/include
else
    jinc=$(dirname "$(readlink -f "$(command -v javac)")")/../include
fi
[ -f "$jinc/jni.h" ] || { echo "build.sh: jni.h not found (set JAVA_HOME)" >&2; exit 1; }
mkdir -p "$out"
for name in com_alnolia_otp_Otp mirae-secure mirae-a2a mirae-biotp mirae; do
    gcc -shared -fPIC -O2 -Wall -Wextra -pthread -I"$jinc" -I"$jinc/linux" -I"$here" \
        -o "$out/lib$name.so" "$here/$name.c" -lcrypto
done
