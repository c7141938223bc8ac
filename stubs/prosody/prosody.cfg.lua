-- Config of Debian's prosody (a real XMPP server) for the chat of the campus app under test: the
-- host and port that api.ServerConfig names (the host of the local server URL, port 6080, domain
-- chat.example). The app logs in with SASL turned off, so legacy auth (XEP-0078) with plain
-- passwords over an unencrypted stream is allowed. The tests start it as a child process:
--   PROSODY_HOST=127.0.0.1 PROSODY_DATA=/tmp/prosody-data prosody -F --config stubs/prosody/prosody.cfg.lua
-- and make the accounts with: prosodyctl --config stubs/prosody/prosody.cfg.lua register USER chat.example PASSWORD

run_as_root = true
data_path = ENV_PROSODY_DATA or "/tmp/prosody-data"
pidfile = (ENV_PROSODY_DATA or "/tmp/prosody-data") .. "/prosody.pid"
log = { info = "*console" }
certificates = ENV_PROSODY_DATA or "/tmp/prosody-data"

modules_enabled = { "roster", "legacyauth", "saslauth", "disco", "ping" }
modules_disabled = { "s2s", "s2s_auth_certs" }

c2s_ports = { 6080 }
c2s_interfaces = { ENV_PROSODY_HOST or "127.0.0.1" }
c2s_require_encryption = false
allow_unencrypted_plain_auth = true
authentication = "internal_plain"
storage = "internal"

VirtualHost "chat.example"
