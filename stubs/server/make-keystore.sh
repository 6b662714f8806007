#!/bin/sh
# Makes the stand-in backend's TLS key store and the trust store for the JVM that runs the app.
#   stubs/server/make-keystore.sh [output dir, default target/standin] [password, default changeit]
# Writes <dir>/keystore.p12 (key and certificate for localhost / 127.0.0.1, alias localhost),
# <dir>/localhost.crt (the certificate, PEM) and <dir>/truststore.p12 (that certificate only).
# The server reads -Dbackend.keystore=<dir>/keystore.p12 -Dbackend.keystore.password=<password>;
# the app's JVM gets -Djavax.net.ssl.trustStore=<dir>/truststore.p12
# -Djavax.net.ssl.trustStorePassword=<password> -Djavax.net.ssl.trustStoreType=PKCS12.
# An existing key store is kept, so the certificate stays the same from run to run.
set -e
dir=${1:-target/standin}
pass=${2:-changeit}
mkdir -p "$dir"
if [ ! -f "$dir/keystore.p12" ]; then
  keytool -genkeypair -alias localhost -keyalg RSA -keysize 2048 -validity 3650 \
    -dname "CN=localhost, OU=Stand-in backend, O=Local tests" \
    -ext SAN=dns:localhost,ip:127.0.0.1 \
    -storetype PKCS12 -keystore "$dir/keystore.p12" -storepass "$pass" -keypass "$pass" -noprompt
fi
keytool -exportcert -rfc -alias localhost -keystore "$dir/keystore.p12" -storetype PKCS12 \
  -storepass "$pass" -file "$dir/localhost.crt"
rm -f "$dir/truststore.p12"
keytool -importcert -noprompt -alias localhost -file "$dir/localhost.crt" \
  -storetype PKCS12 -keystore "$dir/truststore.p12" -storepass "$pass"
