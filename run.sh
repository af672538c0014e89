#!/usr/bin/env bash
# Starts App.Main in MicroEmulator: ./run.sh for its window, ./run.sh --headless for none.
set -euo pipefail
cd "$(dirname "$0")"
mvn -q -B compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt -Dmdep.includeScope=runtime
mkdir -p "$HOME/.microemulator/filesystem/e:/other/Jcc"
# stubs/alsa/asoundrc: ALSA's null device, so Java Sound can play where no sound card is
[ -e "$HOME/.asoundrc" ] || cp stubs/alsa/asoundrc "$HOME/.asoundrc"
main=org.microemu.app.Main
if [ "${1:-}" = --headless ]; then main=org.microemu.app.Headless; fi
exec java -Dfile.encoding=ISO-8859-1 -cp "target/classes:$(cat target/classpath.txt)" \
  $main --appclassloader system --impl org.microemu.cldc.file.FileSystem App.Main
