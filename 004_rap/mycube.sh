#!/bin/sh
# Starts the MyCube server from the product the build made (mvn install): http://HOST:PORT/mycube
# Settings (environment): MYCUBE_PORT (18080), MYCUBE_HOST (127.0.0.1), MYCUBE_HOME (~/.mycube: workspace and
# database folder), JAVA_OPTS (further -D settings, e.g. -Dbluecove.stack=emulator).
here=$(cd "$(dirname "$0")" && pwd)
product="$here/target/mycube"
home="${MYCUBE_HOME:-$HOME/.mycube}"
mkdir -p "$home/configuration"
cp "$product/configuration/config.ini" "$home/configuration/config.ini"
cd "$product/plugins" || exit 1
exec java -Dorg.osgi.service.http.port="${MYCUBE_PORT:-18080}" \
  -Dorg.eclipse.equinox.http.jetty.http.host="${MYCUBE_HOST:-127.0.0.1}" \
  -Dorg.d2002.mytrain.database="${MYCUBE_DATABASE:-$home/database}" $JAVA_OPTS \
  -jar org.eclipse.osgi-3.20.0.jar -configuration "$home/configuration" -data "$home/workspace" -consoleLog -clean
