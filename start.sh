#!/bin/bash
# Builds the plug-in, lays out Eclipse 4.27 with it and the stubs/ bundles in target/eclipse, and starts the IDE
# workbench on a fresh workspace in target/run. Without a display it starts Xvfb on :99 first (see the window with
# "import -display :99 -window root shot.png"). Extra arguments go to Eclipse.
set -eu
cd "$(dirname "$0")"
mvn -q -B package -DskipTests
RUN=$PWD/target/run
mkdir -p "$RUN/home"
if [ -z "${DISPLAY:-}" ]; then
  if ! xdpyinfo -display :99 >/dev/null 2>&1; then
    Xvfb :99 -screen 0 1400x900x24 -nolisten tcp >"$RUN/xvfb.log" 2>&1 &
    for _ in $(seq 50); do xdpyinfo -display :99 >/dev/null 2>&1 && break; sleep 0.1; done
  fi
  export DISPLAY=:99
fi
# Eclipse, SWT and GTK write into the home directory: give them their own
export NO_AT_BRIDGE=1 GDK_BACKEND=x11 HOME=$RUN/home
exec java -Xmx2g -Duser.home="$HOME" -jar target/eclipse/plugins/org.eclipse.equinox.launcher_*.jar \
  -install target/eclipse -configuration target/eclipse/configuration -data "$RUN/ws-$(date +%Y%m%d-%H%M%S)" \
  -consoleLog -application org.eclipse.ui.ide.workbench "$@"
