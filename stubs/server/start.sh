#!/bin/bash
# Starts the operator stand-ins (server.py: OMS, VOD, ads, catch-up, media host, sports feed, billing) and the MQTT
# broker (Debian's mosquitto) in the background; safe to run again. Work files (certificate, trust store, hosts
# file, logs, pids) go to target/server; the JVM flags the app needs are written to target/server/jvm.args.
set -e
ROOT="$(cd "$(dirname "$0")/../.." && pwd)"
W="$ROOT/target/server"
HOSTS="tv-service.example media-server.example sports-feed.example admin.billing.example devassets.video.example"
mkdir -p "$W"
running() { [ -f "$W/$1.pid" ] && kill -0 "$(cat "$W/$1.pid")" 2>/dev/null; }

command -v mosquitto >/dev/null && command -v qrencode >/dev/null ||
  { apt-get update -q && apt-get install -y -q mosquitto mosquitto-clients qrencode; } >"$W/apt.log" 2>&1

# TLS certificate for the HTTPS host names, and a Java trust store holding it
if [ ! -f "$W/truststore.p12" ]; then
  SAN=$(printf 'DNS:%s,' $HOSTS); SAN=${SAN%,}
  openssl req -x509 -newkey rsa:2048 -nodes -days 3650 -subj "/CN=syveria stand-in" -addext "subjectAltName=$SAN" \
    -keyout "$W/key.pem" -out "$W/cert.pem" 2>/dev/null
  keytool -importcert -noprompt -alias stand-in -file "$W/cert.pem" -keystore "$W/truststore.p12" -storetype PKCS12 \
    -storepass changeit >/dev/null 2>&1
fi
# Every host name the app uses points here; names not listed do not resolve at all in the JVM
printf '127.0.0.1 localhost %s\n' "$HOSTS" > "$W/hosts"
cat > "$W/jvm.args" <<EOF
-Djdk.net.hosts.file=$W/hosts -Djavax.net.ssl.trustStore=$W/truststore.p12 -Djavax.net.ssl.trustStorePassword=changeit -Djavax.net.ssl.trustStoreType=PKCS12
EOF

if ! running mosquitto; then
  read -r MQ_USER MQ_PASS < <(python3 -c 'import json,sys; m=json.load(open(sys.argv[1]))["oms_configuration"]["mqtt_connection"]; print(m["username"], m["password"])' "$ROOT/stubs/server/data/config.json")
  rm -f "$W/mosquitto.passwd"; touch "$W/mosquitto.passwd"; chmod 600 "$W/mosquitto.passwd"
  mosquitto_passwd -b "$W/mosquitto.passwd" "$MQ_USER" "$MQ_PASS"
  printf 'listener 1883 127.0.0.1\nallow_anonymous false\npassword_file %s\npersistence false\nuser root\n' "$W/mosquitto.passwd" > "$W/mosquitto.conf"
  mosquitto -c "$W/mosquitto.conf" > "$W/mosquitto.log" 2>&1 &
  echo $! > "$W/mosquitto.pid"
fi
if ! running server; then
  python3 -u "$ROOT/stubs/server/server.py" "$W" > "$W/server.log" 2>&1 &
  echo $! > "$W/server.pid"
fi

for i in $(seq 50); do
  if curl -sf http://127.0.0.1:8094/stub/health >/dev/null && (exec 3<>/dev/tcp/127.0.0.1/1883) 2>/dev/null; then
    echo "stand-ins up (log: $W/server.log). JVM flags ($W/jvm.args):"
    cat "$W/jvm.args"
    exit 0
  fi
  sleep 0.2
done
echo "stand-ins did not start; see $W/server.log and $W/mosquitto.log" >&2
exit 1
