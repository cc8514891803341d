// Stand-in for the program's servers: what the backend stand-in remembers while it runs.
package backend;

import java.security.SecureRandom;
import java.time.Instant;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The in-memory state of the stand-in: accounts, tokens, device codes, watch lists, rentals,
 * receipts, heartbeat sessions, parental PINs and competition entries. Every method is
 * synchronized, as requests arrive on several threads.
 */
public class State {

    /** A signed-up user. */
    public static final class Account {
        public final String id;
        public final String email;
        public String password;
        public String name;
        public final String userHash;
        public String pin;

        Account(String id, String email, String password, String name) {
            this.id = id;
            this.email = email;
            this.password = password;
            this.name = name;
            this.userHash = "hash-" + id;
        }
    }

    /** A device-flow code: shown on the TV, entered on the verification page. */
    public static final class DeviceCode {
        public final String userCode;
        public final String deviceCode;
        public final Instant expiresAt;
        /** The account that confirmed the code, or null while it is pending. */
        public Account confirmedBy;

        DeviceCode(String userCode, String deviceCode, Instant expiresAt) {
            this.userCode = userCode;
            this.deviceCode = deviceCode;
            this.expiresAt = expiresAt;
        }
    }

    /** A playback heartbeat session. */
    public static final class Heartbeat {
        public final String sessionId;
        public final String userId;
        public final String contentId;
        public final String contentType;
        public long playHead;
        public int updates;
        public boolean stopped;

        Heartbeat(String sessionId, String userId, String contentId, String contentType, long playHead) {
            this.sessionId = sessionId;
            this.userId = userId;
            this.contentId = contentId;
            this.contentType = contentType;
            this.playHead = playHead;
        }
    }

    /** A store receipt as the app sent it. */
    public static final class Receipt {
        public final String userId;
        public final String provider;
        public final String productId;
        public final String token;
        public final String body;
        public final Instant addedAt = Instant.now();

        Receipt(String userId, String provider, String productId, String token, String body) {
            this.userId = userId;
            this.provider = provider;
            this.productId = productId;
            this.token = token;
            this.body = body;
        }
    }

    /** A rented show and when the rental ends. */
    public static final class Rental {
        public final String userId;
        public final String contentId;
        public final Instant expiresAt;

        Rental(String userId, String contentId, Instant expiresAt) {
            this.userId = userId;
            this.contentId = contentId;
            this.expiresAt = expiresAt;
        }
    }

    private static final String CODE_LETTERS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
    private final SecureRandom random = new SecureRandom();
    private int nextId = 1;

    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Account> tokens = new LinkedHashMap<>();
    private final Map<String, Account> refreshTokens = new LinkedHashMap<>();
    private final Map<String, DeviceCode> deviceCodes = new LinkedHashMap<>();
    private final Map<String, Map<String, Map<String, Object>>> watchLists = new LinkedHashMap<>();
    private final List<Rental> rentals = new ArrayList<>();
    private final List<Receipt> receipts = new ArrayList<>();
    private final Map<String, Heartbeat> heartbeats = new LinkedHashMap<>();
    private final List<Map<String, Object>> competitionEntries = new ArrayList<>();

    synchronized Account addAccount(String email, String password, String name) {
        Account account = new Account("user-" + nextId++, email.toLowerCase(), password, name);
        accounts.put(account.email, account);
        return account;
    }

    synchronized Account account(String email) {
        return email == null ? null : accounts.get(email.toLowerCase());
    }

    /** An account by its id, email or user hash. */
    synchronized Account accountById(String id) {
        for (Account account : accounts.values()) {
            if (account.id.equals(id) || account.email.equalsIgnoreCase(String.valueOf(id)) || account.userHash.equals(id)) {
                return account;
            }
        }
        return null;
    }

    synchronized Account firstAccount() {
        return accounts.isEmpty() ? null : accounts.values().iterator().next();
    }

    synchronized void removeAccount(Account account) {
        accounts.remove(account.email);
        tokens.values().removeIf(a -> a == account);
        refreshTokens.values().removeIf(a -> a == account);
    }

    /** Issues an access token (index 0) and a refresh token (index 1) for an account. */
    synchronized String[] issueTokens(Account account) {
        String access = "at-" + UUID.randomUUID();
        String refresh = "rt-" + UUID.randomUUID();
        tokens.put(access, account);
        refreshTokens.put(refresh, account);
        return new String[] {access, refresh};
    }

    synchronized Account byToken(String token) {
        return token == null ? null : tokens.get(token);
    }

    /** Trades a refresh token for its account once; null when unknown or already used. */
    synchronized Account useRefreshToken(String token) {
        return token == null ? null : refreshTokens.remove(token);
    }

    synchronized void revoke(String token) {
        tokens.remove(token);
    }

    synchronized DeviceCode newDeviceCode(long lifetimeSeconds) {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            code.append(CODE_LETTERS.charAt(random.nextInt(CODE_LETTERS.length())));
        }
        DeviceCode deviceCode = new DeviceCode(code.toString(), "dc-" + UUID.randomUUID(),
                Instant.now().plusSeconds(lifetimeSeconds));
        deviceCodes.put(deviceCode.deviceCode, deviceCode);
        return deviceCode;
    }

    synchronized DeviceCode byDeviceCode(String deviceCode) {
        return deviceCode == null ? null : deviceCodes.get(deviceCode);
    }

    synchronized DeviceCode byUserCode(String userCode) {
        for (DeviceCode code : deviceCodes.values()) {
            if (code.userCode.equalsIgnoreCase(String.valueOf(userCode).trim())) {
                return code;
            }
        }
        return null;
    }

    synchronized String newestUserCode() {
        String newest = null;
        for (DeviceCode code : deviceCodes.values()) {
            newest = code.userCode;
        }
        return newest;
    }

    /** Confirms a live code for an account; false when the code is unknown or expired. */
    synchronized boolean confirm(String userCode, Account account) {
        DeviceCode code = byUserCode(userCode);
        if (code == null || account == null || Instant.now().isAfter(code.expiresAt)) {
            return false;
        }
        code.confirmedBy = account;
        return true;
    }

    synchronized List<Map<String, Object>> watchList(String userId) {
        return new ArrayList<>(watchLists.getOrDefault(userId, Map.of()).values());
    }

    synchronized void addToWatchList(String userId, Map<String, Object> entry) {
        watchLists.computeIfAbsent(userId, k -> new LinkedHashMap<>()).put((String) entry.get("content_id"), entry);
    }

    synchronized boolean removeFromWatchList(String userId, String contentId) {
        Map<String, Map<String, Object>> list = watchLists.get(userId);
        return list != null && list.remove(contentId) != null;
    }

    synchronized void addRental(String userId, String contentId, Instant expiresAt) {
        rentals.add(new Rental(userId, contentId, expiresAt));
    }

    /** The user's rentals that have not ended. */
    synchronized List<Rental> rentals(String userId) {
        List<Rental> live = new ArrayList<>();
        for (Rental rental : rentals) {
            if (rental.userId.equals(userId) && rental.expiresAt.isAfter(Instant.now())) {
                live.add(rental);
            }
        }
        return live;
    }

    synchronized void addReceipt(Receipt receipt) {
        receipts.add(receipt);
    }

    synchronized List<Receipt> receipts() {
        return new ArrayList<>(receipts);
    }

    synchronized List<Receipt> receipts(String userId) {
        List<Receipt> mine = new ArrayList<>();
        for (Receipt receipt : receipts) {
            if (receipt.userId.equals(userId)) {
                mine.add(receipt);
            }
        }
        return mine;
    }

    synchronized Receipt receiptByToken(String token) {
        for (Receipt receipt : receipts) {
            if (token != null && token.equals(receipt.token)) {
                return receipt;
            }
        }
        return null;
    }

    synchronized Heartbeat startHeartbeat(String userId, String contentId, String contentType, long playHead) {
        Heartbeat heartbeat = new Heartbeat("hb-" + nextId++, userId, contentId, contentType, playHead);
        heartbeats.put(heartbeat.sessionId, heartbeat);
        return heartbeat;
    }

    synchronized Heartbeat heartbeat(String sessionId) {
        return sessionId == null ? null : heartbeats.get(sessionId);
    }

    /**
     * Moves a session's play head, or stops it when stop is true. Answers "ok", "unknown" for a
     * session id never issued, or "stopped" for a session that has already ended.
     */
    synchronized String beat(String sessionId, Long playHead, boolean stop) {
        Heartbeat heartbeat = heartbeat(sessionId);
        if (heartbeat == null) {
            return "unknown";
        }
        if (heartbeat.stopped) {
            return "stopped";
        }
        if (playHead != null) {
            heartbeat.playHead = playHead;
        }
        heartbeat.updates++;
        heartbeat.stopped = stop;
        return "ok";
    }

    synchronized List<Heartbeat> heartbeats() {
        return new ArrayList<>(heartbeats.values());
    }

    /** The last play head a user's heartbeats reported for a content, or -1. */
    synchronized long lastPlayHead(String userId, String contentId) {
        long playHead = -1;
        for (Heartbeat heartbeat : heartbeats.values()) {
            if (heartbeat.contentId.equals(contentId) && (userId == null || userId.equals(heartbeat.userId))) {
                playHead = heartbeat.playHead;
            }
        }
        return playHead;
    }

    synchronized void addCompetitionEntry(Map<String, Object> entry) {
        competitionEntries.add(entry);
    }

    synchronized List<Map<String, Object>> competitionEntries() {
        return new ArrayList<>(competitionEntries);
    }
}
