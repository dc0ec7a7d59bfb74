#!/bin/bash
# Stops what start.sh started (the stand-in server and mosquitto), by the pids it wrote.
W="$(cd "$(dirname "$0")/../.." && pwd)/target/server"
for p in server mosquitto; do
  [ -f "$W/$p.pid" ] && kill "$(cat "$W/$p.pid")" 2>/dev/null
  rm -f "$W/$p.pid"
done
true
