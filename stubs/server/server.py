#!/usr/bin/env python3
"""Stand-in for the operator's servers that the TV app talks to. Python 3 standard library only.

  OMS, with the VOD (/vod/), ads (/ads/) and catch-up (/catchup/) services  http://tv-service.example:8094
  media host: images, test streams, subtitles, APKs                         http://media-server.example:8091
                                                                           (and devassets.video.example:80)
  sports feed and billing check, TLS, told apart by the Host header        https://sports-feed.example
                                                                           https://admin.billing.example
Every answer is computed from data/*.json and the state kept here: accounts and passwords, tokens, devices and
their limit, OTP codes (printed to the log), QR pairings, vouchers, favourites, resume positions, carts, wallet
transactions, feedback, uploaded logs. Billing answers "Inactive" and payments stay pending until the test side
says otherwise through /stub/... (reset, config, billing, package, confirm-payment, otp); /stub/feedbacks lists the reports
received. MQTT goes out through mosquitto_pub.
Usage: server.py WORKDIR   (WORKDIR holds cert.pem/key.pem for TLS and receives uploads)
"""
import hashlib, io, json, os, re, secrets, struct, subprocess, sys, threading, time, traceback, zipfile, zlib
from email.parser import BytesParser
from email.policy import default as email_policy
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit
import ssl

HERE = os.path.dirname(os.path.abspath(__file__))
WORK = os.path.abspath(sys.argv[1] if len(sys.argv) > 1 else os.path.join(HERE, "work"))
LOCK = threading.RLock()
ROUTES = []
SEG = 2  # seconds in media/test.ts


def log(*args):
    print(time.strftime("%H:%M:%S"), *args, flush=True)


class ApiError(Exception):
    """An error answer in the shape NetworkRequestError parses: error_code, title, message, optional data object."""

    def __init__(self, status, title, message, code=None, data=None, **extra):
        super().__init__(message)
        self.status = status
        self.body = {"error_code": code or status, "title": title, "message": message, **extra}
        if data is not None:
            self.body["data"] = data


class Raw:
    def __init__(self, body, ctype, status=200, headers=None):
        self.body, self.ctype, self.status, self.headers = body, ctype, status, headers or {}


def route(role, method, pattern):
    def deco(fn):
        ROUTES.append((role, method, re.compile(pattern + "$"), fn))
        return fn
    return deco


def unauthenticated():
    return ApiError(401, "Unauthenticated", "Unauthenticated.")


def invalid(message, title="Invalid request"):
    return ApiError(422, title, message)


# ---------------------------------------------------------------------------------------------------------------
# State


class State:
    def __init__(self):
        self.reset()

    def reset(self):
        raw = {}
        for name in ("config", "accounts", "live", "vod"):
            with open(os.path.join(HERE, "data", name + ".json"), encoding="utf-8") as f:
                raw[name] = f.read()
        base = json.loads(raw["config"])
        self.oms, self.media = base["oms_base"], base["media_base"]
        data = {k: json.loads(v.replace("${OMS}", self.oms).replace("${MEDIA}", self.media)) for k, v in raw.items()}
        self.cfg, self.live, self.vod = data["config"], data["live"], data["vod"]
        acc = data["accounts"]
        self.start = time.time()
        self.products = {p["code"]: p for p in acc["products"]}
        self.free_channels = set(acc["free_channels"])
        self.users = {}
        for a in acc["accounts"]:
            grants, a["packages"] = a["packages"], []
            for g in grants:
                self.grant(a, g["code"], g["days"])
            a.update(purchases={}, favourites=set(), positions={}, transactions=[], created=self.start - 86400 * 90)
            for d in a["devices"]:
                d["seen"] = self.start - 3600
            self.users[a["username"]] = a
        self.vouchers = {v["code"].upper(): dict(v, redeemed=0) for v in acc["vouchers"]}
        self.channels = {c["id"]: c for c in self.live["channels"]}
        self.media_by_id = {m["id"]: m for m in self.vod["media"]}
        self.tokens, self.otps, self.pairings, self.carts, self.trans = {}, {}, {}, {}, {}
        self.device_favs, self.device_positions = {}, {}
        self.feedbacks = []
        self.ids = iter(range(5000, 10 ** 9))
        self.guide = self.build_guide()
        log("state loaded:", len(self.users), "accounts,", len(self.channels), "channels,", len(self.guide), "programmes")

    def build_guide(self):
        """Programmes from three hours ago to a day ahead, laid out from the current hour at start."""
        out, t0 = [], int(self.start // 3600 * 3600) - 3 * 3600
        for c in self.live["channels"]:
            t, i, items = t0, 0, c["programmes"]
            while t < self.start + 24 * 3600:
                title, minutes, category = items[i % len(items)]
                out.append({"id": f"{c['id']}-{t}", "channel_id": c["id"], "title": title, "sub_title": f"Part {i // len(items) + 1}",
                            "content": f"{title} on {c['channel_name']}.", "category": category,
                            "icon": f"{self.media}/images/epg-{c['id']}-{i % len(items)}.png",
                            "rating": str(c["content_rating"]), "start": t, "stop": t + minutes * 60})
                t, i = t + minutes * 60, i + 1
        return out

    def next_id(self):
        return next(self.ids)

    def grant(self, user, code, days):
        now = time.time()
        for p in user["packages"]:
            if p["code"] == code:
                p["end"] = max(p["end"], now) + days * 86400
                return p
        p = {"code": code, "start": now, "end": now + days * 86400, "trial": False}
        user["packages"].append(p)
        return p

    def active_codes(self, user):
        now = time.time()
        return {p["code"] for p in user["packages"] if p["start"] <= now < p["end"]} if user else set()

    def channel_product(self, cid):
        return next((p for p in self.products.values() if cid in p["channels"]), None)

    def channel_entitled(self, user, cid):
        if cid in self.free_channels:
            return True
        return any(cid in self.products[c]["channels"] for c in self.active_codes(user))

    def media_entitled(self, user, m):
        if m["access"] == "free":
            return True
        if user and user["purchases"].get(m["id"], 0) > time.time():
            return True
        return m["access"] == "package" and "VOD" in self.active_codes(user)

    def find_user(self, **keys):
        for u in self.users.values():
            for k, v in keys.items():
                if v and str(u.get(k) or "").lower() == str(v).strip().lower():
                    return u
        return None


S = None  # the one State


def iso(ts):
    return time.strftime(S.cfg["date_format"], time.gmtime(ts)) if ts is not None else None


def code_of(name):
    return S.cfg["error_codes"][name]


# ---------------------------------------------------------------------------------------------------------------
# JSON shapes (keys from the app's Moshi adapters)


def link_device(d):
    return {k: d.get(k) for k in ("id", "uuid", "platform", "model", "device", "device_name", "is_active", "eth_mac_address")}


def user_json(u):
    now, prods = time.time(), S.products
    pk = []
    for p in u["packages"]:
        pr = prods[p["code"]]
        pk.append({"id": pr["id"] * 100 + u["id"], "package_id": pr["id"], "activated_at": iso(p["start"]), "deactivated_at": iso(p["end"]),
                   "is_addon": pr["is_addon"], "trial": p["trial"], "name": pr["name"], "code": pr["code"], "cost": float(pr["cost"]),
                   "cost_float": "%.2f" % float(pr["cost"]), "channel_ids": ",".join(map(str, pr["channels"]))})
    chans = [{"channel_name": S.channels[c]["channel_name"], "call_letters": S.channels[c]["call_letters"],
              "cost_float": "%.2f" % float(prods[p["code"]]["cost"]), "deactivated_at": iso(p["end"])}
             for p in u["packages"] if prods[p["code"]]["is_addon"] for c in prods[p["code"]]["channels"]]
    active = [d for d in u["devices"] if d["is_active"]]
    return {
        "id": u["id"], "name": u["name"], "username": u["username"], "mobile_no": u["mobile_no"], "email": u["email"],
        "profiles": u["profiles"], "provider": u["provider"], "custom_meta": {}, "devices": [link_device(d) for d in active],
        "wallet": {"balance": str(int(u["wallet"])), "balance_float": "%.2f" % u["wallet"]},
        "messages": [{k: m[k] for k in ("id", "type", "title", "message")} for m in u["messages"] if not m.get("read")],
        "stb_device": {
            "id": u["id"], "cas_serial_number": "CAS%08d" % u["id"], "activation_date": iso(u["created"]),
            "deactivation_date": iso(max([p["end"] for p in u["packages"]] or [now])), "signature": u.get("mac_address"),
            "max_devices": u["max_devices"], "devices_in_usages": len(active), "alacarte_packages": pk, "alacarte_channels": chans,
            "geo_region": {"id": 1, "division": "Central", "region": "Metro", "code": "MT", "country": "India", "country_iso": "IN",
                           "postal_code": "110001"},
            "meta": {"id": u["id"], "device_type": "IPTV", "version": S.cfg["app_update"]["version"], "installation_name": u["name"],
                     "installation_address": "1 Test Street", "region_code": "MT", "region": "Metro"},
            "status": bool(S.active_codes(u))},
    }


def auth_response(u, token=None, message=None):
    return {"access_token": token, "otp_code_token": None, "message": message, "auth": user_json(u),
            "configuration": S.cfg["oms_configuration"]}


def channel_json(c, user):
    now = time.time()
    on_air = next((programme_json(p) for p in S.guide if p["channel_id"] == c["id"] and p["start"] <= now < p["stop"]), None)
    return {"id": c["id"], "channel_number": c["channel_number"], "channel_name": c["channel_name"], "call_letters": c["call_letters"],
            "categories": c["categories"], "language": c["language"], "format": c["format"], "content_rating": c["content_rating"],
            "adult": c["adult"], "subscribed": S.channel_entitled(user, c["id"]), "channel_url": None, "broadcaster_id": 1,
            "logo_clipart": f"{S.media}/images/logo-{c['call_letters'].lower()}.png", "dark_logo_clipart": "",
            "provider": {"id": 1, "name": "Syveria stand-in", "app_key": "syveria-tv"}, "channel_name_tr": {"en": c["channel_name"]},
            "meta": {"drm_content_id": None, "drm_license_url": None, "deep_link_url": None,
                     "min_video_quality": "SD", "max_video_quality": "FHD"}, "currentProgram": on_air}


def programme_json(p):
    out = {k: p[k] for k in ("id", "channel_id", "title", "sub_title", "content", "category", "icon", "rating")}
    out.update(start_at=iso(p["start"]), stop_at=iso(p["stop"]))
    return out


def live_url(call):
    return f"{S.media}/live/{call.lower()}/index.m3u8"


def vod_url(name, seconds):
    return f"{S.media}/vod/{name}-{int(seconds)}s/index.m3u8"


# ---------------------------------------------------------------------------------------------------------------
# Requests, tokens, devices


class Req:
    def __init__(self, method, path, query, headers, raw):
        self.method, self.path, self.headers, self.raw = method, path, headers, raw
        self.query = {k: v[-1] for k, v in parse_qs(query, keep_blank_values=True).items()}
        self.body = {}
        if raw and "json" in (headers.get("Content-Type") or ""):
            try:
                self.body = json.loads(raw.decode("utf-8"))
            except ValueError:
                raise invalid("The request body is not valid JSON.")

    def token(self):
        h = (self.headers.get("Authorization") or "").strip()
        return h[7:].strip() if h.lower().startswith("bearer ") else h

    def session(self, required=True):
        """(user, token record) for the token in Authorization (with or without "Bearer")."""
        rec = S.tokens.get(self.token())
        if rec is None or rec["user"] not in S.users:
            if required:
                raise unauthenticated()
            return None, None
        return S.users[rec["user"]], rec

    def user(self, required=True):
        return self.session(required)[0]


def device_of(u, uuid):
    return next((d for d in u["devices"] if d["uuid"] == uuid), None)


def check_version(body):
    upd = S.cfg["app_update"]
    try:
        code = int(body.get("app_version_code") or 0)
    except (TypeError, ValueError):
        raise invalid("app_version_code must be a number.")
    if code < upd["min_version_code"]:
        raise ApiError(426, "Update required", f"Version {upd['version']} is required to continue.",
                       app_update={"download_url": upd["download_url"], "version": upd["version"]})


def admit(u, body, login):
    """Registers the device that signs in. A new sign-in takes the slot of the device seen longest ago; a device
    pushed out that way gets MAX_DEVICE_LIMIT_ACTIVE on its next token refresh until a slot is free."""
    info = body.get("device") or {}
    uuid = body.get("x_syveria_id") or info.get("device_id")
    if not uuid:
        raise invalid("The device id (x_syveria_id) is missing.")
    dev = device_of(u, uuid)
    if dev is None:
        dev = {"id": S.next_id(), "uuid": uuid, "platform": info.get("platform") or "Android", "model": info.get("model"),
               "device": info.get("device") or "IPTV", "device_name": info.get("device_name") or info.get("model") or "TV",
               "is_active": False, "eth_mac_address": body.get("signature")}
        u["devices"].append(dev)
    others = [d for d in u["devices"] if d["is_active"] and d is not dev]
    if not dev["is_active"] and len(others) >= u["max_devices"]:
        if not login:
            raise ApiError(403, "Device Limit", f"{u['username']} is signed in on {len(others)} of {u['max_devices']} allowed "
                           "devices. Sign one out to continue.", code=code_of("MAX_DEVICE_LIMIT_ACTIVE"),
                           data={"username": u["username"], "devices": [link_device(d) for d in others]})
        oldest = min(others, key=lambda d: d["seen"])
        oldest["is_active"] = False
        log(f"device limit: {oldest['uuid']} of {u['username']} pushed out by {uuid}")
    dev.update(is_active=True, seen=time.time())
    return dev


def sign_in(u, body, message):
    check_version(body)
    dev = admit(u, body, login=True)
    for t in [t for t, r in S.tokens.items() if r["user"] == u["username"] and r["device"] == dev["uuid"]]:
        del S.tokens[t]
    token = secrets.token_hex(24)
    S.tokens[token] = {"user": u["username"], "device": dev["uuid"]}
    log(f"signed in {u['username']} on {dev['uuid']}")
    return auth_response(u, token, message)


def publish(payload, topic="androidbox"):
    m = S.cfg["oms_configuration"]["mqtt_connection"]
    cmd = ["mosquitto_pub", "-h", m["host"], "-p", str(m["port"]), "-u", m["username"], "-P", m["password"], "-t", topic,
           "-m", json.dumps(payload)]
    try:
        subprocess.run(cmd, timeout=5, check=True, capture_output=True)
        log("mqtt", topic, payload)
    except (OSError, subprocess.SubprocessError) as e:
        log("mqtt publish failed:", e)


# ---------------------------------------------------------------------------------------------------------------
# OMS: configuration and authentication


@route("oms", "GET", r"/api/v7/cas/configuration")
def app_configuration(req):
    app = S.cfg["apps"].get(req.query.get("identifier", ""))
    if app is None:
        raise ApiError(404, "404", "Unknown application identifier.")
    return app


@route("oms", "GET", r"/api/v7/auth/oms-configuration")
def oms_configuration(req):
    req.user()
    return S.cfg["oms_configuration"]


@route("oms", "POST", r"/api/v7/auth/login")
def login(req):
    b = req.body
    if not b.get("password"):
        raise invalid("Enter your password.")
    u = S.find_user(username=b.get("username"), email=b.get("email"), mobile_no=b.get("mobile_no"))
    if u is None or u["password"] != b["password"]:
        raise invalid("Wrong user name or password.", "Login failed")
    return sign_in(u, b, "Signed in.")


@route("oms", "POST", r"/api/v7/auth/single-sign-in")
def single_sign_in(req):
    b = req.body
    if b.get("signature"):  # MAC address of the box
        u = S.find_user(mac_address=b["signature"])
        if u is None:
            raise ApiError(401, "Unknown device", "This box is not registered to an account.")
        return sign_in(u, b, "Signed in by box.")
    if b.get("voucher_code"):
        v = take_voucher(b["voucher_code"])
        n = len(S.users) + 1
        u = {"id": 100 + n, "name": "Voucher guest", "username": f"voucher{n}", "mobile_no": None, "email": None,
             "password": secrets.token_hex(8), "provider": "voucher", "mac_address": None, "max_devices": 1,
             "billing_status": "Inactive", "wallet": 0, "packages": [], "profiles": [], "devices": [], "messages": [],
             "purchases": {}, "favourites": set(), "positions": {}, "transactions": [], "created": time.time()}
        S.users[u["username"]] = u
        S.grant(u, v["package"], v["days"])
        return sign_in(u, b, f"{S.products[v['package']]['name']} is active for {v['days']} days.")
    token = b.get("token")
    if token not in S.pairings:
        raise ApiError(401, "QR code expired", "Show a new QR code and scan it again.")
    if S.pairings[token] is None:
        raise ApiError(409, "Waiting", "Scan the QR code with the mobile app and confirm.")
    return sign_in(S.users[S.pairings.pop(token)], b, "Signed in by QR code.")


@route("oms", "POST", r"/api/v7/auth/login-qrcode")
def login_qrcode(req):
    token = secrets.token_hex(6)
    S.pairings[token] = None
    log(f"QR sign-in token {token}: confirm with POST /api/v7/auth/login-qrcode/{token}/confirm from a signed-in app")
    return {"token": token, "qr_data": f"{S.oms}/pair/{token}", "expires_in": 600}


@route("oms", "POST", r"/api/v7/auth/login-qrcode/(\w+)/confirm")
def login_qrcode_confirm(req, token):
    u = req.user()
    if token not in S.pairings:
        raise ApiError(404, "404", "This QR code has expired.")
    S.pairings[token] = u["username"]
    return {"status": True, "message": f"The TV is signed in as {u['username']}."}


@route("oms", "POST", r"/api/v7/auth/token-refresh")
def token_refresh(req):
    u, rec = req.session()
    check_version(req.body)
    dev = device_of(u, rec["device"])
    admit(u, dict(req.body, x_syveria_id=dev["uuid"]), login=False)
    return auth_response(u, req.token(), "Session refreshed.")


def otp_session(req):
    o = S.otps.get(req.body.get("otp_code_token"))
    if o is None or o["expires"] < time.time():
        raise invalid("The code has expired. Ask for a new one.", "Verification")
    return o


@route("oms", "POST", r"/api/v7/auth/signup-verification")
def signup_verification(req):
    b = req.body
    mobile = re.sub(r"\D", "", b.get("mobile") or "")
    email = (b.get("email") or "").strip().lower()
    if not (len(mobile) >= 6 or re.fullmatch(r"[^@\s]+@[^@\s]+\.\w+", email)):
        raise invalid("Enter a valid mobile number or e-mail address.")
    token, code = secrets.token_hex(12), "%06d" % secrets.randbelow(10 ** 6)
    S.otps[token] = {"mobile": mobile, "email": email, "code": code, "verified": False, "tries": 0, "expires": time.time() + 600}
    log(f"OTP for {mobile or email}: {code}")
    return {"message": f"We sent a 6-digit code to {mobile or email}.", "mobile": mobile or email, "token": token}


@route("oms", "POST", r"/api/v7/auth/signup-code-verification")
def signup_code_verification(req):
    o = otp_session(req)
    if o["verified"]:
        raise invalid("This code was already used.", "Verification")
    if str(req.body.get("code", "")).strip() != o["code"]:
        o["tries"] += 1
        if o["tries"] >= 5:
            o["expires"] = 0
        raise invalid("The code is not correct.", "Verification")
    o["verified"] = True
    u = S.find_user(mobile_no=o["mobile"], email=o["email"])
    if u is not None:
        return sign_in(u, dict(req.body, x_syveria_id=(req.body.get("device") or {}).get("device_id")), "Signed in.")
    return {"access_token": None, "otp_code_token": req.body["otp_code_token"], "message": "Code verified. Create your account."}


@route("oms", "POST", r"/api/v7/auth/sign-up")
def sign_up(req):
    b, o = req.body, otp_session(req)
    if not o["verified"]:
        raise invalid("Verify your mobile number first.")
    if not (b.get("name") or "").strip():
        raise invalid("Enter your name.")
    if len(b.get("password") or "") < 6:
        raise invalid("The password needs at least 6 characters.")
    if b.get("password") != b.get("password_confirmation"):
        raise invalid("The passwords do not match.")
    if S.find_user(mobile_no=o["mobile"], email=o["email"]):
        raise invalid("An account with this mobile number already exists.")
    n = max(u["id"] for u in S.users.values()) + 1
    login_name = o["mobile"] or o["email"]
    S.users[login_name] = {
        "id": n, "name": b["name"].strip(), "username": login_name, "mobile_no": o["mobile"] or None, "email": o["email"] or None,
        "password": b["password"], "provider": "local", "mac_address": None, "max_devices": 2, "billing_status": "Inactive",
        "wallet": 0, "packages": [], "devices": [], "messages": [], "purchases": {}, "favourites": set(), "positions": {},
        "transactions": [], "created": time.time(),
        "profiles": [{"id": n * 10 + 1, "name": b["name"].strip(), "icon": "~placeholder", "content_rating": "18",
                      "parental_lock": True, "is_kids": False, "default": False}]}
    del S.otps[b["otp_code_token"]]
    log(f"account created: {login_name}")
    return {"access_token": None, "otp_code_token": None, "message": f"Account created. Log in with {login_name} and your password."}


# ---------------------------------------------------------------------------------------------------------------
# OMS: account


@route("oms", "GET", r"/api/v7/auth/account")
def account(req):
    return auth_response(req.user())


@route("oms", "POST", r"/api/v7/auth/account")
def account_update(req):
    u = req.user()
    for k in ("name", "email"):
        if req.body.get(k):
            u[k] = req.body[k]
    return {"status": True, "message": "Account updated."}


@route("oms", "POST", r"/api/v7/auth/account/subscription")
def account_subscription(req):
    u, kind = req.user(), req.query.get("type", "")
    if any(S.products[c]["type"] == kind for c in S.active_codes(u)):
        return auth_response(u)
    raise ApiError(402, "Subscription expired", "Your subscription does not include this service.", code=code_of("SUBSCRIPTION_EXPIRED"))


def profile_form(body, p):
    for k in ("name", "icon", "content_rating", "parental_lock", "is_kids"):
        if k in body:
            p[k] = body[k]
    if not (p.get("name") or "").strip():
        raise invalid("Enter a profile name.")
    if p.get("content_rating") not in {r["code"] for r in S.cfg["oms_configuration"]["content_ratings"]}:
        raise invalid("Choose a content rating.")
    return p


@route("oms", "POST", r"/api/v7/auth/account/profiles")
def profile_create(req):
    u = req.user()
    p = profile_form(req.body, {"id": S.next_id(), "icon": "~placeholder", "parental_lock": False, "is_kids": False, "default": False})
    u["profiles"].append(p)
    return {"status": True, "message": "Profile created."}


@route("oms", "PUT", r"/api/v7/auth/account/profiles/(\d+)")
def profile_update(req, pid):
    p = next((p for p in req.user()["profiles"] if p["id"] == int(pid)), None)
    if p is None:
        raise ApiError(404, "404", "No such profile.")
    profile_form(req.body, p)
    return {"status": True, "message": "Profile updated."}


@route("oms", "GET", r"/api/v7/auth/account/messages")
def messages(req):
    return [{k: m[k] for k in ("id", "type", "title", "message")} for m in req.user()["messages"] if not m.get("read")]


@route("oms", "POST", r"/api/v7/auth/account/messages/read-all")
def messages_read(req):
    for m in req.user()["messages"]:
        m["read"] = True
    return {"status": True, "message": "All messages read."}


@route("oms", "GET", r"/api/v7/auth/account/qrcode")
def account_qrcode(req):
    """Pairing picture for the mobile app: the QR code (Debian's qrencode) of the account, the device and the time asked."""
    u, rec = req.session()
    text = f"syveria-pair:{u['username']}:{rec['device']}:{req.query.get('time', '')}"
    qr = subprocess.run(["qrencode", "-t", "PNG", "-s", "5", "-o", "-", text], timeout=5, check=True, capture_output=True)
    return Raw(qr.stdout, "image/png")


@route("oms", "GET", r"/api/v7/auth/account/([^/]+)/devices")
def devices(req, username):
    u = own_account(req, username)
    return [link_device(d) for d in u["devices"] if d["is_active"]]


@route("oms", "GET", r"/api/v7/auth/account/([^/]+)/devices/(\d+)/logout")
def device_logout(req, username, did):
    u = own_account(req, username)
    d = next((d for d in u["devices"] if d["id"] == int(did) and d["is_active"]), None)
    if d is None:
        raise ApiError(404, "404", "This device is not signed in.")
    d["is_active"] = False
    for t in [t for t, r in S.tokens.items() if r["user"] == username and r["device"] == d["uuid"]]:
        del S.tokens[t]
    publish({"TYPE": "LOGOUT", "device_id": d["uuid"], "message": "This device was signed out from your account."})
    return {"status": True, "message": f"{d['device_name']} signed out."}


def own_account(req, username):
    u = req.user()
    if u["username"] != username:
        raise ApiError(403, "Forbidden", "This is not your account.")
    return u


def take_voucher(code):
    v = S.vouchers.get((code or "").strip().upper())
    if v is None:
        raise invalid("This voucher code is not valid.", "Voucher")
    if v["redeemed"] >= v["max_redeems"]:
        raise invalid("This voucher was already used.", "Voucher")
    v["redeemed"] += 1
    return v


@route("oms", "POST", r"/api/v7/vouchers-redeem")
def voucher_redeem(req):
    u = req.user()
    v = take_voucher(req.body.get("voucher_code"))
    S.grant(u, v["package"], v["days"])
    return {"from": v["from"], "message": f"{S.products[v['package']]['name']} added for {v['days']} days."}


# ---------------------------------------------------------------------------------------------------------------
# OMS: live TV


@route("oms", "GET", r"/api/nginx/channels\.json")
def channels(req):
    u = req.user(required=False)
    return [channel_json(c, u) for c in S.live["channels"]]


@route("oms", "GET", r"/api/nginx/channel-categories\.json")
def categories(req):
    return [dict(c, name_tr={"en": c["name"]}, media={"thumb": f"{S.media}/images/category-{c['id']}.png"}) for c in S.live["categories"]]


@route("oms", "GET", r"/api/nginx/channel-guide\.json")
def guide(req):
    return [programme_json(p) for p in S.guide]


@route("oms", "GET", r"/api/nginx/menu-contents\.json")
def menu_contents(req):
    return S.live["menu_contents"]


@route("oms", "GET", r"/api/v7/channel/(\d+)/playback")
def playback(req, cid):
    u, rec = req.session()
    c = S.channels.get(int(cid))
    if c is None:
        raise ApiError(404, "404", "No such channel.")
    dev = device_of(u, rec["device"])
    if not dev["is_active"]:
        raise ApiError(403, "Device Limit", "This device was signed out by the device limit.", code=code_of("MAX_DEVICE_LIMIT_ACTIVE"))
    data = channel_json(c, u)
    if S.channel_entitled(u, c["id"]):
        if c.get("deep_link_url"):
            data["meta"]["deep_link_url"] = c["deep_link_url"]
        else:
            data["channel_url"] = live_url(c["call_letters"])
        return {"data": data, "error_code": 0, "title": "", "message": ""}
    p = S.channel_product(c["id"])
    return {"data": data, "error_code": code_of("SUBSCRIPTION_EXPIRED"), "title": "Subscription expired",
            "message": f"{c['channel_name']} is part of {p['name'] if p else 'a package'}. Renew it from your account."}


@route("oms", "GET", r"/api/v7/channel/(\d+)/programme-guide")
def channel_programme_guide(req, cid):
    days = {}
    for p in S.guide:
        if p["channel_id"] == int(cid):
            days.setdefault(time.strftime("%A %d %B", time.gmtime(p["start"])), []).append(programme_json(p))
    return [{"title": t, "programs": ps} for t, ps in days.items()]


@route("oms", "GET", r"/api/v7/channel-guide")
def channel_guide_search(req):
    q, page, limit = req.query.get("q", "").lower(), int(req.query.get("page") or 1), int(req.query.get("limit") or 20)
    found = [p for p in S.guide if p["stop"] > time.time() and (q in p["title"].lower() or q in p["content"].lower())]
    return {"data": [programme_json(p) for p in found[(page - 1) * limit:page * limit]], "total": len(found)}


@route("oms", "POST", r"/api/v7/logs/upload")
def log_upload(req):
    u = req.user()
    msg = BytesParser(policy=email_policy).parsebytes(b"Content-Type: " + (req.headers.get("Content-Type") or "").encode() + b"\r\n\r\n" + req.raw)
    part = next((p for p in msg.iter_parts() if p.get_param("name", header="content-disposition") == "file"), None) if msg.is_multipart() else None
    if part is None:
        raise invalid("The upload has no part named file.")
    name = re.sub(r"[^\w.-]", "_", part.get_filename() or "log.txt")
    os.makedirs(os.path.join(WORK, "uploads"), exist_ok=True)
    with open(os.path.join(WORK, "uploads", f"{u['username']}-{S.next_id()}-{name}"), "wb") as f:
        f.write(part.get_payload(decode=True) or b"")
    log(f"log upload from {u['username']}: {name} ({req.query})")
    return {"status": True, "message": "Log received."}


@route("oms", "GET", r"/api/v7/feedbacks")
def feedbacks(req):
    return S.live["feedback_reasons"]


@route("oms", "POST", r"/api/v7/feedbacks")
def feedback_submit(req):
    u, b = req.user(), req.body
    reason = b.get("value") or b.get("reason")
    if reason not in {r["value"] for r in S.live["feedback_reasons"]}:
        raise invalid("Choose what is wrong.")
    log(f"feedback from {u['username']}: {b}")
    S.feedbacks.append(dict(b, username=u["username"]))
    return {"status": True, "message": "Thank you, the report was sent."}


# ---------------------------------------------------------------------------------------------------------------
# OMS: app store, updates


def app_json(a):
    out = {k: v for k, v in a.items() if k != "updated_days_ago"}
    out["updated_at"] = iso(S.start - a["updated_days_ago"] * 86400)
    return out


@route("oms", "GET", r"/api/v7/cas/app-store")
def app_store(req):
    cat, q = req.query.get("category"), req.query.get("q", "").lower()
    return [app_json(a) for a in S.live["app_store"] if (not cat or a["meta"]["category"] == cat) and q in a["name"].lower()]


@route("oms", "GET", r"/api/v7/cas/app-store/(\d+)")
def app_store_detail(req, aid):
    a = next((a for a in S.live["app_store"] if a["id"] == int(aid)), None)
    if a is None:
        raise ApiError(404, "404", "No such app.")
    return app_json(a)


@route("oms", "POST", r"/api/v7/version/check-update")
def check_update(req):
    upd = S.cfg["app_update"]
    if not req.query.get("app_version_code", "").isdigit():
        raise invalid("app_version_code is missing.")
    if int(req.query["app_version_code"]) < upd["version_code"]:
        raise ApiError(409, "Update available", f"Version {upd['version']} is available.",
                       app_update={"download_url": upd["download_url"], "version": upd["version"]})
    return {"status": True, "message": "You have the latest version."}


# ---------------------------------------------------------------------------------------------------------------
# OMS: purchases, wallet, cart


@route("oms", "POST", r"/api/auth/subscriberAuthorize")
def subscriber_authorize(req):
    u, b = req.user(), req.body
    if b.get("channel_id"):
        ok = S.channel_entitled(u, int(b["channel_id"]))
    else:
        m = find_media(b.get("media_uuid") or b.get("media_id") or b.get("payload"))
        ok = S.media_entitled(u, m)
    if not ok:
        raise ApiError(402, "Subscription expired", "Buy this title or its package to watch it.", code=code_of("SUBSCRIPTION_EXPIRED"))
    return {"status": True, "message": "Authorized."}


@route("oms", "GET", r"/api/v5/payment-partners")
def payment_partners(req):
    return S.live["payment_partners"]


@route("oms", "POST", r"/api/v5/account/wallet/create")
def wallet_create(req):
    u, b = req.user(), req.body
    extra = b.get("extra") or {}
    if b.get("type") == "vod_pay_per_view":
        m = find_media(extra.get("movieId"))
        price, product, title = m.get("price"), m["id"], m["title"]
    elif b.get("type") == "vod_package":
        p = S.products.get(extra.get("videoPackageCode") or "")
        if p is None:
            raise invalid("Unknown package.")
        price, product, title = p["cost"], p["product_code"], p["name"]
    else:
        raise invalid("Unknown payment type.")
    if price is None or str(b.get("amount")) != str(price):
        raise invalid(f"The price of {title} is {price}.")
    amount = int(float(price))
    t = {"trace_number": S.next_id() + 7000000, "product_code": product, "amount": amount, "platform_fees": 2,
         "vat_fees": round(amount * 0.18)}
    t["grand_total"] = t["amount"] + t["platform_fees"] + t["vat_fees"]
    S.trans[t["trace_number"]] = dict(t, user=u["username"], type=b["type"], extra=extra, title=title, confirmed=False, created=time.time())
    return t


@route("oms", "POST", r"/api/v5/account/wallet/gpay/create-barcode/(\w+)")
def wallet_barcode(req, trace):
    u = req.user()
    t = S.trans.get(int(trace)) if trace.isdigit() else None
    if t is None or t["user"] != u["username"]:
        return {"resp_code": {"rc": "0404", "msg": "Unknown transaction."}, "private_data": None}
    if t["confirmed"]:
        return {"resp_code": {"rc": "0409", "msg": "This transaction is already paid."}, "private_data": None}
    qr = f"upi://pay?pa=syveria@example&pn=Syveria&tr={trace}&am={t['grand_total']}&cu={S.cfg['oms_configuration']['currency']['currency']}"
    return {"resp_code": {"rc": "0000", "msg": "Scan to pay."}, "private_data": {"qrdata": qr}}


@route("oms", "GET", r"/api/v5/account/wallet")
def wallet(req):
    u = req.user()
    return {"wallet": user_json(u)["wallet"], "data": u["transactions"]}


def cart_json(c, u):
    subscribed = S.active_codes(u)
    products = [{"product_code": p["product_code"], "id": p["id"], "name": p["name"], "description": p["description"], "code": p["code"],
                 "cost": p["cost"], "isSelected": p["code"] in c["selected"], "isSubscribed": p["code"] in subscribed}
                for p in S.products.values() if p["is_addon"]]
    total = float(sum(float(S.products[k]["cost"]) for k in c["selected"]))
    return {"cart_token": c["token"], "summary": {"sub_total": total, "discount": 0.0, "tax": 0.0, "total": total},
            "payments": S.cfg["oms_configuration"]["men"], "products": products}


def own_cart(req):
    u = req.user()
    c = S.carts.get(req.body.get("cart_token"))
    if c is None or c["user"] != u["username"]:
        raise invalid("This cart has expired.", "Cart")
    return u, c


@route("oms", "POST", r"/api/v7/cart/create")
def cart_create(req):
    u = req.user()
    c = {"token": secrets.token_hex(10), "user": u["username"], "selected": [], "status": "open", "driver": None}
    S.carts[c["token"]] = c
    return cart_json(c, u)


@route("oms", "POST", r"/api/v7/cart/products")
def cart_products(req):
    u, c = own_cart(req)
    codes = {p["code"]: p for p in S.products.values() if p["is_addon"]}
    by_num = {p["product_code"]: p["code"] for p in codes.values()}
    sel = [x.get("code") if x.get("code") in codes else by_num.get(x.get("product_code")) for x in req.body.get("products") or []]
    if None in sel:
        raise invalid("Unknown product in the cart.", "Cart")
    c["selected"] = [k for k in dict.fromkeys(sel) if k not in S.active_codes(u)]
    return cart_json(c, u)


@route("oms", "POST", r"/api/v7/cart/checkout")
def cart_checkout(req):
    u, c = own_cart(req)
    if req.body.get("payment_driver") not in {m["code"] for m in S.cfg["oms_configuration"]["men"]}:
        raise invalid("Choose a payment method.", "Cart")
    if not c["selected"]:
        raise invalid("The cart is empty.", "Cart")
    c.update(status="pending", driver=req.body["payment_driver"])
    return {"message": "Complete the payment on the next page.", "payment_url": f"{S.oms}/pay/{c['token']}"}


@route("oms", "GET", r"/pay/(\w+)")
def pay_page(req, token):
    c = S.carts.get(token)
    if c is None:
        raise ApiError(404, "404", "No such payment.")
    if c["status"] == "paid":
        cb = next(m["callback_results"] for m in S.cfg["oms_configuration"]["men"] if m["code"] == c["driver"])
        return Raw(b"", "text/html", 302, {"Location": f"{S.oms}/pay/{token}/{cb}?status=paid"})
    items = "".join(f"<li>{S.products[k]['name']}: {S.products[k]['cost']}</li>" for k in c["selected"])
    return Raw(f"<html><body><h1>Payment {c['status']}</h1><ul>{items}</ul><p>Waiting for the payment.</p></body></html>".encode(), "text/html")


@route("oms", "GET", r"/pay/(\w+)/([\w-]+)")
def pay_result(req, token, cb):
    c = S.carts.get(token)
    return Raw(f"<html><body><h1>Payment {c['status'] if c else 'unknown'}</h1></body></html>".encode(), "text/html")


def record_payment(u, amount, title, through, kind):
    u["transactions"].insert(0, {"id": S.next_id(), "amount": "%.2f" % amount, "confirmed": True, "created_at": iso(time.time()),
                                 "meta": {"through": through, "transaction": str(S.next_id()), "title": title}, "type": kind})


# ---------------------------------------------------------------------------------------------------------------
# VOD service (base vod_oms.api_url = OMS/vod/)


def find_media(key):
    key = str(key or "")
    m = S.media_by_id.get(int(key[2:] if key.startswith("m-") else key)) if re.fullmatch(r"(m-)?\d+", key) else None
    if m is None:
        raise ApiError(404, "404", "No such title.")
    return m


def videos_of(m):
    if m["type"] == 1:
        return [(None, 1, v) for v in m["videos"]]
    return [(s["season"], i + 1, v) for s in m["seasons"] for i, v in enumerate(s["videos"])]


def positions(req):
    u = req.user(required=False)
    return u["positions"] if u else S.device_positions.setdefault(req.query.get("device-id", ""), {})


def favourites(req):
    u = req.user(required=False)
    return u["favourites"] if u else S.device_favs.setdefault(req.query.get("device-id", ""), set())


def video_json(m, season, ep, v, req, sources=False):
    pos = positions(req).get(v["id"], {})
    out = {"id": v["id"], "uuid": f"v-{v['id']}", "title": v["title"], "sub_title": f"S{season} E{ep}" if season else None,
           "sub_title_tr": {"en": f"Season {season} episode {ep}"} if season else None, "content": m["description"],
           "rating": str(m["content_rating"]), "still_path": f"{S.media}/images/still-{v['id']}.png", "content_rating": m["content_rating"],
           "episode": ep, "playback": {"resume_position": pos.get("position", 0), "duration": pos.get("duration", v["duration"])}}
    if sources:
        out["media_sources"] = [{"id": v["id"], "url": vod_url(v["id"], v["duration"]), "type": "hls", "duration": v["duration"],
                                 "mime_type": "application/vnd.apple.mpegurl", "drm_content_id": None,
                                 "sub_titles": [{"url": f"{S.media}/vod/{v['id']}-{v['duration']}s/en.vtt", "language": "en"}]}]
    return out


def media_json(m, req, detail=False):
    genres = [g for g in S.vod["genres"] if g["id"] in m["genres"]]
    vids = videos_of(m)
    vod = S.products["VOD"]
    out = {"id": m["id"], "uuid": f"m-{m['id']}", "type": m["type"], "category_id": m["type"], "title": m["title"],
           "description": m["description"], "content_rating": m["content_rating"], "on_air": None, "year": m["year"],
           "vote_average": m["vote_average"], "duration": sum(v["duration"] for _, _, v in vids) // 60 if m["type"] == 1 else None,
           "genres": [dict(g, name_tr={"en": g["name"]}, nameTranslations={"en": g["name"]}) for g in genres],
           "countries": [c for c in S.vod["countries"] if c["code"] == m["country"]], "productions": [], "clips": [],
           "casts": [dict(c, profile_path=f"{S.media}/images/cast-{c['id']}.png") for c in S.vod["casts"] if c["id"] in m["casts"]],
           "seasons_count": len(m.get("seasons", [])), "backdrop_path": f"{S.media}/images/backdrop-{m['id']}.png",
           "poster_path": f"{S.media}/images/poster-{m['id']}.png", "broadcaster": {"profile_path": f"{S.media}/images/broadcaster.png"},
           "templates": S.vod["templates"], "prices": {"base_buy_price": m["price"]} if m.get("price") else None,
           "packages": [{"name": vod["name"], "name_tr": vod["name"], "description": vod["description"],
                         "description_tr": vod["description"], "code": vod["code"], "cost": vod["cost"]}] if m["access"] == "package" else [],
           "is_favorite": m["id"] in favourites(req)}
    if m["type"] == 1:
        out["movie"] = video_json(m, *vids[0], req)
    if detail and m["type"] == 2:
        out["seasons"] = [{"id": m["id"] * 10 + s["season"], "name": f"Season {s['season']}", "season_number": s["season"],
                           "episode_count": len(s["videos"]), "episodes": [video_json(m, se, ep, v, req) for se, ep, v in vids if se == s["season"]]}
                          for s in m["seasons"]]
    return out


def media_filter(req):
    q = req.query
    kind = {"movies": 1, "tv-shows": 2}.get(q.get("type", ""))
    cat = q.get("category_id") or q.get("category-id")
    text = q.get("q", "").lower()
    out = []
    for m in S.vod["media"]:
        if (kind and m["type"] != kind) or (cat and str(m["type"]) != cat) or (text and text not in (m["title"] + m["description"]).lower()):
            continue
        if q.get("genre_id") and int(q["genre_id"]) not in m["genres"]:
            continue
        if any(q.get(k) and str(q[k]) != str(v) for k, v in (("country", m["country"]), ("language", m["language"]),
                                                               ("rating", m["content_rating"]), ("year", m["year"]))):
            continue
        if q.get("filter-by") == "favorites" and m["id"] not in favourites(req):
            continue
        out.append(m)
    return out


@route("oms", "GET", r"/vod/api/v1/media")
def media_list(req):
    found = media_filter(req)
    page, limit = int(req.query.get("page") or 1), int(req.query.get("limit") or 35)
    out = {"data": [media_json(m, req) for m in found[(page - 1) * limit:page * limit]], "isLoadMoreResults": page * limit < len(found)}
    if req.query.get("header") == "true" and found:
        out["media_header"] = media_json(found[0], req)
    return out


@route("oms", "GET", r"/vod/api/v1/media/(\d+)")
def media_detail(req, mid):
    m = find_media(mid)
    more = [media_json(x, req) for x in S.vod["media"] if x is not m and set(x["genres"]) & set(m["genres"])]
    return {"message": "", "data": media_json(m, req, detail=True), "more": [{"title": "More like this", "list": more}] if more else []}


def playlist(req, m, vid=None):
    u = req.user()
    if not S.media_entitled(u, m):
        raise ApiError(402, "Subscription expired", "Buy this title or its package to watch it.", code=code_of("SUBSCRIPTION_EXPIRED"))
    vids = videos_of(m)
    if vid is None:  # the first episode not watched to the end
        pos = positions(req)
        vid = next((v["id"] for _, _, v in vids if pos.get(v["id"], {}).get("position", 0) < v["duration"] * 950), vids[0][2]["id"])
    cur = next(x for x in vids if x[2]["id"] == vid)
    return {"data": [media_json(m, req)], "video": video_json(m, *cur, req, sources=True),
            "episodes": [video_json(m, *x, req, sources=True) for x in vids] if m["type"] == 2 else []}


@route("oms", "GET", r"/vod/api/v1/media/(\d+)/playlist")
def media_playlist(req, mid):
    return playlist(req, find_media(mid))


@route("oms", "GET", r"/vod/api/v1/videos/(\d+)/playlist")
def video_playlist(req, vid):
    m = next((m for m in S.vod["media"] if any(v["id"] == int(vid) for _, _, v in videos_of(m))), None)
    if m is None:
        raise ApiError(404, "404", "No such video.")
    return playlist(req, m, int(vid))


@route("oms", "POST", r"/vod/api/v1/videos/(\d+)/progress")
def video_progress(req, vid):
    q = {**req.body, **req.query}
    try:
        positions(req)[int(vid)] = {"position": int(q["position"]), "duration": int(q.get("duration") or 0)}
    except (KeyError, ValueError):
        raise invalid("position must be a number.")
    return {"status": True, "message": "Saved."}


@route("oms", "POST", r"/vod/api/v1/media/(\d+)/favorite")
def favourite_toggle(req, mid):
    m, favs = find_media(mid), favourites(req)
    favs.symmetric_difference_update({m["id"]})
    return {"status": True, "is_favorite": m["id"] in favs, "message": "Added to favourites." if m["id"] in favs else "Removed from favourites."}


@route("oms", "GET", r"/vod/api/v1/recommendations")
def recommendations(req):
    kind = req.query.get("type")
    ms = sorted((m for m in S.vod["media"] if not kind or str(m["type"]) == kind), key=lambda m: -m["vote_average"])
    coll = [{"title": g["name"], "genre": g, "list": [media_json(m, req) for m in ms if g["id"] in m["genres"]]} for g in S.vod["genres"]]
    return {"recommendations": [media_json(m, req) for m in ms], "media_header": media_json(ms[0], req) if ms else None,
            "collection": [c for c in coll if c["list"]]}


@route("oms", "GET", r"/vod/api/v1/genres")
def genres(req):
    kind = {"movies": 1, "tv-shows": 2}.get(req.query.get("tags", ""))
    used = {g for m in S.vod["media"] if not kind or m["type"] == kind for g in m["genres"]}
    return {"genres": [dict(g, name_tr={"en": g["name"]}) for g in S.vod["genres"] if g["id"] in used]}


@route("oms", "GET", r"/vod/api/v1/filters")
def filters(req):
    return {"languages": S.vod["languages"], "countries": S.vod["countries"],
            "ratings": [{"name": r["name"], "value": str(r["restrict"])} for r in S.cfg["oms_configuration"]["content_ratings"]],
            "years": sorted({m["year"] for m in S.vod["media"]}, reverse=True)}


@route("oms", "GET", r"/vod/api/v1/casts/groups")
def cast_groups(req):
    deps = dict.fromkeys(c["department"] for c in S.vod["casts"])
    return [{"id": i + 1, "title": d, "department": d, "casts": [dict(c, profile_path=f"{S.media}/images/cast-{c['id']}.png")
                                                                  for c in S.vod["casts"] if c["department"] == d]} for i, d in enumerate(deps)]


@route("oms", "GET", r"/vod/api/v1/casts/(\d+)")
def cast_detail(req, cid):
    c = next((c for c in S.vod["casts"] if c["id"] == int(cid)), None)
    if c is None:
        raise ApiError(404, "404", "No such person.")
    return dict(c, profile_path=f"{S.media}/images/cast-{c['id']}.png", biography=f"{c['name']} ({c['department']}).",
                media=[media_json(m, req) for m in S.vod["media"] if c["id"] in m["casts"]])


# ---------------------------------------------------------------------------------------------------------------
# Ads (base ads_oms.api_url = OMS/ads/) and catch-up (base catchup_oms.api_url = OMS/catchup/)


def ad_json(a):
    media = dict(a["media"], mediaUrl=a["media"]["media_url"], hlsUrl=a["media"].get("hls_url"), mimeType=a["media"]["mime_type"])
    return {"uuid": a["uuid"], "media": media, "primary_text": a["primary_text"], "primary_text_tr": {"en": a["primary_text"]},
            "callback": None, "provider": {"id": 1, "name": "Syveria ads"}, "description": a["description"],
            "description_tr": {"en": a["description"]}, "headline": a["headline"], "headline_tr": {"en": a["headline"]},
            "web_display_url": a["web_display_url"], "web_url": a["web_url"], "placement_code": a["placement_code"],
            "trackerUuid": f"trk-{a['uuid']}", "geo_postal_codes": None, "languages": ["en"], "ad_overlay": a["ad_overlay"],
            "display_time": a["display_time"], "ad_width_ratio": 1.0, "ad_height_ratio": 0.2, "placements": a["placements"]}


@route("oms", "GET", r"/ads/api/v4/preload-ads")
def preload_ads(req):
    return [ad_json(a) for a in S.live["ads"]]


@route("oms", "GET", r"/ads/api/v4/ads-schedules")
def ads_schedules(req):
    place, chan = req.query.get("placement"), req.query.get("channel_id")
    return [ad_json(a) for a in S.live["ads"] if (not place or int(place) in a["placements"])
            and (not chan or "channels" not in a or int(chan) in a["channels"])]


@route("oms", "GET", r"/catchup/api/v1/channels/(\d+)/recordings")
def recordings(req, cid):
    u, c = req.user(), S.channels.get(int(cid))
    if c is None:
        raise ApiError(404, "404", "No such channel.")
    if not S.channel_entitled(u, c["id"]):
        raise ApiError(402, "Subscription expired", "Catch-up needs the channel's package.", code=code_of("SUBSCRIPTION_EXPIRED"))
    day = req.query.get("date")  # without a date: the catch-up window, the last 24 hours
    out = []
    for p in S.guide:
        if p["channel_id"] == c["id"] and p["stop"] <= time.time() and (time.strftime("%Y-%m-%d", time.gmtime(p["start"])) == day
                                                                      if day else p["start"] >= time.time() - 86400):
            secs = p["stop"] - p["start"]
            out.append({"id": c["id"] * 10 ** 10 + p["start"], "channel_id": c["id"], "title": p["title"], "icon": p["icon"],
                        "rating": p["rating"], "category": p["category"], "duration": secs, "content": p["content"],
                        "media_url": vod_url(f"rec{c['id']}x{p['start']}", secs), "start_at": iso(p["start"]), "stop_at": iso(p["stop"]),
                        "channel": channel_json(c, u)})
    return out


# ---------------------------------------------------------------------------------------------------------------
# Sports feed and billing (TLS)


def game_json(g):
    start = S.start + g["start_minutes"] * 60
    minute = (time.time() - start) / 60
    status = "NS" if minute < 0 else "LIVE" if minute < 105 else "FINISHED"
    played = max(0, min(minute, 90))
    league = next(l for l in S.live["soccer"]["leagues"] if l["leagueid"] == g["league"])
    tid = lambda name: hashlib.md5(name.encode()).hexdigest()[:6]
    return {"game": f"{g['home']} vs {g['away']}", "gameid": g["gameid"], "datestart": iso(start), "channelid": g["channel"],
            "leaguename": league["name"], "eventshortdesc": league["name"], "eventlongdesc": f"{g['home']} play {g['away']} in the {league['name']}.",
            "localteamid": tid(g["home"]), "localteamname": g["home"], "localteamicon": {"url": f"{S.media}/images/team-{tid(g['home'])}.png"},
            "visitorteamid": tid(g["away"]), "visitorteamname": g["away"], "visitorteamicon": {"url": f"{S.media}/images/team-{tid(g['away'])}.png"},
            "playbackurl": live_url(g["channel"]), "gamestatus": status,
            "score": None if status == "NS" else f"{int(played // (20 + 3 * g['gameid']))}-{int(played // (31 + 5 * g['gameid']))}",
            "_start": start, "_league": g["league"]}


def games():
    return [game_json(g) for g in S.live["soccer"]["games"]]


def public(g):
    return {k: v for k, v in g.items() if not k.startswith("_")}


@route("sports", "GET", r"/sports/fixture/banners")
def soccer_banners(req):
    out = []
    for g in games():
        if g["gamestatus"] != "FINISHED":
            out.append({"gameid": g["gameid"], "game": g["game"], "eventday": time.strftime("%a %d %b", time.gmtime(g["_start"])),
                        "eventtime": time.strftime("%H:%M", time.gmtime(g["_start"])), "leaguename": g["leaguename"],
                        "channelid": g["channelid"], "channelurl": g["playbackurl"], "eventshortdesc": g["eventshortdesc"],
                        "eventlongdesc": g["eventlongdesc"], "bannerurl": f"{S.media}/images/banner-game-{g['gameid']}.png"})
    return {"status": "success", "banners": out}


@route("sports", "GET", r"/sports/fixture/leagues")
def soccer_leagues(req):
    return {"status": "success", "leagues": S.live["soccer"]["leagues"]}


@route("sports", "GET", r"/sports/fixture/events")
def soccer_events(req):
    day, league = req.query.get("date"), req.query.get("league") or req.query.get("leagueid")
    out = [public(g) for g in games() if (not day or time.strftime("%Y-%m-%d", time.gmtime(g["_start"])) == day)
           and (not league or g["_league"] == league)]
    return {"status": "success", "games": out}


@route("billing", "POST", r"/api/IVRService\.asmx/GetCustomerDetailsV1")
def billing(req):
    r, c = req.body.get("Request") or {}, req.body.get("GetCustomerList") or {}
    if r.get("systemId") != S.cfg["billing"]["systemId"] or r.get("password") != S.cfg["billing"]["password"]:
        return {"d": {"Status": "Unauthorized", "Message": "Wrong system id or password."}}
    u = S.find_user(username=c.get("UserId"), mobile_no=c.get("Mobile"))
    if u is None:
        return {"d": {"Status": "NotFound", "Message": "No such customer."}}
    return {"d": {"Status": u["billing_status"], "UserId": u["username"], "Name": u["name"], "Mobile": u["mobile_no"]}}


# ---------------------------------------------------------------------------------------------------------------
# Media host


def png(w, h, colour):
    rows = b"".join(b"\0" + b"".join(bytes(colour(x, y)) for x in range(w)) for y in range(h))
    chunk = lambda tag, data: struct.pack(">I", len(data)) + tag + data + struct.pack(">I", zlib.crc32(tag + data))
    return b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", w, h, 8, 2, 0, 0, 0)) + chunk(b"IDAT", zlib.compress(rows, 9)) + chunk(b"IEND", b"")


@route("media", "GET", r"/images/([\w.-]+)\.png")
def image(req, name):
    """One solid colour per name; posters are upright, logos and icons square."""
    rgb = tuple(hashlib.md5(name.encode()).digest()[:3])
    w, h = (120, 180) if name.startswith("poster") else (96, 96) if re.match(r"(logo|app|pay|league|team|cast)-", name) else (192, 108)
    return Raw(png(w, h, lambda x, y: rgb), "image/png", headers={"Cache-Control": "max-age=3600"})


def segment():
    with open(os.path.join(HERE, "media", "test.ts"), "rb") as f:
        return f.read()


@route("media", "GET", r"/live/(\w+)/index\.m3u8")
@route("media", "GET", r"/\w+/secure-live/(\w+)/playlist\.m3u8")
def live_playlist(req, name):
    """A live window of three segments that moves with the clock; every segment is media/test.ts again."""
    seq = int(time.time() // SEG) - 3
    lines = ["#EXTM3U", "#EXT-X-VERSION:3", f"#EXT-X-TARGETDURATION:{SEG}", f"#EXT-X-MEDIA-SEQUENCE:{seq}",
             f"#EXT-X-DISCONTINUITY-SEQUENCE:{seq}"]
    for i in range(3):
        lines += (["#EXT-X-DISCONTINUITY"] if i else []) + [f"#EXTINF:{SEG}.0,", f"{seq + i}.ts"]
    return Raw(("\n".join(lines) + "\n").encode(), "application/vnd.apple.mpegurl", headers={"Cache-Control": "no-cache"})


@route("media", "GET", r"/vod/([\w-]+)-(\d+)s/index\.m3u8")
def vod_playlist(req, name, secs):
    n = max(1, min(int(secs), 600) // SEG)  # stand-in streams stop after ten minutes
    lines = ["#EXTM3U", "#EXT-X-VERSION:3", f"#EXT-X-TARGETDURATION:{SEG}", "#EXT-X-PLAYLIST-TYPE:VOD", "#EXT-X-MEDIA-SEQUENCE:0"]
    for i in range(n):
        lines += (["#EXT-X-DISCONTINUITY"] if i else []) + [f"#EXTINF:{SEG}.0,", f"{i}.ts"]
    return Raw(("\n".join(lines + ["#EXT-X-ENDLIST"]) + "\n").encode(), "application/vnd.apple.mpegurl")


@route("media", "GET", r"/(?:live|vod)/[\w-]+/\d+\.ts")
@route("media", "GET", r"/\w+/secure-live/\w+/\d+\.ts")
def ts_segment(req):
    return Raw(segment(), "video/mp2t")


@route("media", "GET", r"/vod/([\w-]+)-(\d+)s/(\w+)\.vtt")
def subtitles(req, name, secs, lang):
    t = lambda s: "%02d:%02d:%02d.000" % (s // 3600, s // 60 % 60, s % 60)
    cues = [f"{t(s)} --> {t(s + 4)}\n[{lang}] {name}, {s // 60} min {s % 60} s" for s in range(0, min(int(secs), 600), 10)]
    return Raw(("WEBVTT\n\n" + "\n\n".join(cues) + "\n").encode(), "text/vtt")


@route("media", "GET", r"/apps/([\w.]+)\.apk")
def apk(req, package):
    """A small zip standing in for the APK of the named package."""
    buf = io.BytesIO()
    with zipfile.ZipFile(buf, "w", zipfile.ZIP_DEFLATED) as z:
        z.writestr("META-INF/MANIFEST.MF", "Manifest-Version: 1.0\nCreated-By: Syveria stand-in\n")
        z.writestr("AndroidManifest.xml", f'<manifest package="{package}" versionName="stand-in"/>\n')
    return Raw(buf.getvalue(), "application/vnd.android.package-archive")


# ---------------------------------------------------------------------------------------------------------------
# Test-side control


@route("oms", "GET", r"/stub/health")
def health(req):
    return {"status": "ok", "accounts": sorted(S.users)}


@route("oms", "POST", r"/stub/reset")
def reset(req):
    S.reset()
    return {"status": True}


@route("oms", "POST", r"/stub/config")
def patch_config(req):
    def merge(dst, src):
        for k, v in src.items():
            merge(dst[k], v) if isinstance(v, dict) and isinstance(dst.get(k), dict) else dst.__setitem__(k, v)
    merge(S.cfg, req.body)
    return {"status": True}


@route("oms", "POST", r"/stub/billing")
def set_billing(req):
    u = S.users.get(req.body.get("username"))
    if u is None:
        raise ApiError(404, "404", "No such account.")
    u["billing_status"] = req.body.get("status", "Active")
    return {"status": True}


@route("oms", "POST", r"/stub/package")
def set_package_end(req):
    """An account's package now ends "days" from now (below zero: it has expired)."""
    u = S.users.get(req.body.get("username"))
    if u is None:
        raise ApiError(404, "404", "No such account.")
    for p in u["packages"]:
        if p["code"] == req.body.get("code"):
            p["end"] = time.time() + req.body.get("days", 0) * 86400
    return {"status": True}


@route("oms", "GET", r"/stub/feedbacks")
def sent_feedbacks(req):
    return S.feedbacks


@route("oms", "GET", r"/stub/otp")
def last_otp(req):
    to = re.sub(r"\D", "", req.query.get("to", "")) or req.query.get("to", "").lower()
    o = [o for o in S.otps.values() if to in (o["mobile"], o["email"])]
    if not o:
        raise ApiError(404, "404", "No code was sent there.")
    return {"code": o[-1]["code"]}


@route("oms", "POST", r"/stub/confirm-payment")
def confirm_payment(req):
    """The payment provider's confirmation: a wallet transaction (trace_number) or a cart (cart_token)."""
    b = req.body
    if b.get("cart_token") in S.carts:
        c = S.carts[b["cart_token"]]
        if c["status"] != "pending":
            raise invalid("The cart is not checked out or already paid.")
        u = S.users[c["user"]]
        for k in c["selected"]:
            S.grant(u, k, 30)
        c["status"] = "paid"
        record_payment(u, sum(float(S.products[k]["cost"]) for k in c["selected"]), "Add-on packages", c["driver"], "cart")
        return {"status": True}
    t = S.trans.get(int(b.get("trace_number") or 0))
    if t is None or t["confirmed"]:
        raise invalid("Unknown or already paid transaction.")
    t["confirmed"], u = True, S.users[t["user"]]
    note = {"type": t["type"]}
    if t["type"] == "vod_pay_per_view":
        m = find_media(t["extra"]["movieId"])
        u["purchases"][m["id"]] = time.time() + 48 * 3600
        note["movie_id"] = f"m-{m['id']}"
    else:
        S.grant(u, t["extra"]["videoPackageCode"], 30)
        note["vod_package"] = t["extra"]["videoPackageCode"]
    record_payment(u, t["grand_total"], t["title"], "qr", t["type"])
    publish({"TYPE": "PAYMENT_NOTIFICATION", "payment": note})
    return {"status": True}


# ---------------------------------------------------------------------------------------------------------------
# HTTP


class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"
    server_version = "SyveriaStandIn/1"

    def do_GET(self):
        self.serve("GET")

    def do_POST(self):
        self.serve("POST")

    def do_PUT(self):
        self.serve("PUT")

    def serve(self, method):
        role = self.server.role
        if role == "tls":
            role = {"sports-feed.example": "sports", "admin.billing.example": "billing"}.get(self.headers.get("Host", "").split(":")[0])
        url = urlsplit(self.path)
        size = int(self.headers.get("Content-Length") or 0)
        raw = self.rfile.read(size) if size else b""
        try:
            req = Req(method, url.path, url.query, self.headers, raw)
            for r, m, rx, fn in ROUTES:
                match = rx.match(url.path)
                if r == role and m == method and match:
                    with LOCK:
                        result = fn(req, *match.groups())
                    break
            else:
                raise ApiError(404, "404", "404 route not found.")
        except ApiError as e:
            result = Raw(json.dumps(e.body).encode(), "application/json", e.status)
        except Exception as e:  # a bug here: answer like a server error, keep serving
            traceback.print_exc()
            result = Raw(json.dumps({"error_code": 500, "title": "Server error", "message": str(e)}).encode(), "application/json", 500)
        if not isinstance(result, Raw):
            result = Raw(json.dumps(result, ensure_ascii=False, default=sorted).encode("utf-8"), "application/json; charset=utf-8")
        self.send_response(result.status)
        self.send_header("Content-Type", result.ctype)
        self.send_header("Content-Length", str(len(result.body)))
        for k, v in result.headers.items():
            self.send_header(k, v)
        self.end_headers()
        self.wfile.write(result.body)

    def log_message(self, fmt, *args):
        log(self.server.role, self.address_string(), fmt % args)


def serve(port, role, tls=False):
    try:
        httpd = ThreadingHTTPServer(("127.0.0.1", port), Handler)
    except OSError as e:
        log(f"{role} on port {port} not started: {e}")
        return
    httpd.role = role
    if tls:
        ctx = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
        ctx.load_cert_chain(os.path.join(WORK, "cert.pem"), os.path.join(WORK, "key.pem"))
        httpd.socket = ctx.wrap_socket(httpd.socket, server_side=True)
    threading.Thread(target=httpd.serve_forever, daemon=True).start()
    log(f"{role} listening on 127.0.0.1:{port}{' (TLS)' if tls else ''}")


def main():
    global S
    S = State()
    serve(8091, "media")
    serve(80, "media")  # devassets.video.example, the stream test screen's sample URLs
    serve(443, "tls", tls=True)
    serve(8094, "oms")  # last: start.sh waits for this one
    threading.Event().wait()


if __name__ == "__main__":
    main()
