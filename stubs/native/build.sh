#!/bin/sh
# Builds the native stand-ins: stubs/native/audio.c, once per library name (-DLIB_<name>), as
# lib<name>.so for this machine into the folder given. Usage: sh stubs/native/build.sh target/native
set -e
out=${1:?usage: build.sh OUTPUT_DIR}
src=$(dirname "$0")/audio.c
if [ ! -f "$JAVA_HOME/include/jni.h" ]; then
    JAVA_HOME=$(java -XshowSettings:properties -version 2>&1 | sed -n 's/^ *java.home = //p')
fi
if [ ! -f "$JAVA_HOME/include/jni.h" ]; then
    JAVA_HOME=$(dirname "$(dirname "$(readlink -f "$(which javac)")")")
fi
mkdir -p "$out"
for lib in singScore Audiocnloop RalnenixAudioUtil RalnenixAudiocodec AudiocnMP4codec Mixed RalnenixSoundtouch ffmpegJni; do
    if [ ! "$out/lib$lib.so" -nt "$src" ]; then
        gcc -shared -fPIC -O1 -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux" -DLIB_$lib \
            -o "$out/lib$lib.so" "$src" -lm -lpthread
    fi
done
