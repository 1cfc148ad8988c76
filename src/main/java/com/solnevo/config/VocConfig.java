/*
 * Declares every server gameplay number and client visual setting as Forge config entries, and
 * builds both specs once in the static initializer. Each holder's constructor receives a builder
 * and defines its entries in order, so the holder's final fields and the finished spec come out of
 * one configure call as a pair. Code elsewhere passes these handles to Cfg on every read, so an
 * edited value is used from the next read on.
 */
package com.solnevo.config;

import net.minecraftforge.common.ForgeConfigSpec;

import org.apache.commons.lang3.tuple.Pair;

/**
 * All tunable numbers of the addon: a server spec for gameplay values and a
 * client spec for visual settings.
 */
public final class VocConfig {

    /**
     * These are assigned exactly once in the static block below; a holder's fields have no loaded
     * value until the matching spec has been loaded, which is why callers read them through Cfg.
     */
    public static final Server SERVER;
    public static final ForgeConfigSpec SERVER_SPEC;
    public static final Client CLIENT;
    public static final ForgeConfigSpec CLIENT_SPEC;

    static {
        // configure runs the Server constructor with this builder and returns the populated holder
        // together with its spec; the client gets a fresh builder so its entries stay out of the
        // server spec.
        Pair<Server, ForgeConfigSpec> serverPair = new ForgeConfigSpec.Builder().configure(Server::new);
        SERVER = serverPair.getLeft();
        SERVER_SPEC = serverPair.getRight();

        Pair<Client, ForgeConfigSpec> clientPair = new ForgeConfigSpec.Builder().configure(Client::new);
        CLIENT = clientPair.getLeft();
        CLIENT_SPEC = clientPair.getRight();
    }

    /**
     * Gameplay values for the server; its constructor is package-private, so code outside this
     * package cannot build one and uses SERVER instead.
     */
    public static final class Server {
        // -- Corruption zones --------------------------------------------------
        public final ForgeConfigSpec.IntValue riftRadius;
        /**
         * Read again on every budget check in CorruptionZones.remainingToday; if it is lowered
         * partway through a day below what a rift has already paid out, that rift simply has 0
         * left rather than a negative count.
         */
        public final ForgeConfigSpec.IntValue riftDailyShardCap;
        /**
         * onFinalizeSpawn corrupts a mob only when its random roll is below this value, so 0.0
         * never corrupts natural spawns and 1.0 corrupts every eligible one.
         */
        public final ForgeConfigSpec.DoubleValue corruptedMobChance;
        public final ForgeConfigSpec.IntValue riftSpawnInterval;
        /**
         * spawnFromRift counts only corrupted mobs near the rift against this cap, and returns at
         * once when the cap is 0 or less, so 0 turns rift spawning off entirely.
         */
        public final ForgeConfigSpec.IntValue riftMaxMobs;

        // -- Pools & infusion --------------------------------------------------
        public final ForgeConfigSpec.IntValue darkanaPoolCapacity;
        public final ForgeConfigSpec.IntValue corruptedPoolCapacity;
        public final ForgeConfigSpec.IntValue pylonCorruptionCost;
        public final ForgeConfigSpec.IntValue unleashedPoolManaCapacity;
        public final ForgeConfigSpec.IntValue unleashedPoolDarkanaCapacity;

        // -- Spreaders ---------------------------------------------------------
        public final ForgeConfigSpec.IntValue darkanaSpreaderPayload;
        public final ForgeConfigSpec.IntValue corruptedSpreaderPayload;
        public final ForgeConfigSpec.IntValue greaterSpreaderPayload;
        public final ForgeConfigSpec.DoubleValue greaterSpreaderLoss;
        public final ForgeConfigSpec.IntValue unleashedManaPayload;
        public final ForgeConfigSpec.IntValue unleashedDarkanaPayload;
        public final ForgeConfigSpec.BooleanValue unleashedOverloadEnabled;
        public final ForgeConfigSpec.DoubleValue unleashedOverloadDamage;

        // -- Flowers -----------------------------------------------------------
        public final ForgeConfigSpec.DoubleValue witherLotusRatio;
        public final ForgeConfigSpec.DoubleValue bloodyOrchidManaPerHealth;
        public final ForgeConfigSpec.IntValue bloodyOrchidInterval;
        public final ForgeConfigSpec.IntValue entropyBloomCost;
        public final ForgeConfigSpec.IntValue entropyBloomDuration;
        public final ForgeConfigSpec.IntValue entropyBloomCooldown;

        // -- Bosses ------------------------------------------------------------
        public final ForgeConfigSpec.DoubleValue bossHealthMultiplier;
        public final ForgeConfigSpec.DoubleValue bossDamageMultiplier;
        public final ForgeConfigSpec.DoubleValue bossAttackFrequency;
        public final ForgeConfigSpec.IntValue arenaAbandonSeconds;
        public final ForgeConfigSpec.BooleanValue uniqueRewardsOncePerPlayer;
        public final ForgeConfigSpec.BooleanValue restoreArenaOnEnd;

        // -- Equipment ---------------------------------------------------------
        public final ForgeConfigSpec.IntValue veilcleaverCooldown;
        public final ForgeConfigSpec.IntValue veilcleaverManaCost;
        public final ForgeConfigSpec.IntValue glaiveManaPerCharge;
        public final ForgeConfigSpec.IntValue repeaterMagazine;
        public final ForgeConfigSpec.IntValue repeaterManaPerShot;
        public final ForgeConfigSpec.IntValue repeaterDarkanaPerShot;

        /**
         * Each push opens a named section and the matching pop closes it, so keys are stored as
         * section.key, for example corruption.riftRadius; a missing pop would nest every later
         * section inside the one before it.
         */
        Server(ForgeConfigSpec.Builder b) {
            b.push("corruption");
            // comment applies only to the next define, so entries defined without one, such as
            // corruptedPoolCapacity, get no description in the file; defineInRange takes the key,
            // the default, then the minimum and maximum that loaded values are checked against.
            riftRadius = b.comment("Radius (blocks) of the corrupted zone around a Veil Rift.")
                    .defineInRange("riftRadius", 24, 8, 64);
            riftDailyShardCap = b.comment("Maximum Corrupted Mana Shards a single rift can yield per in-game day (anti-farm).")
                    .defineInRange("riftDailyShardCap", 32, 1, 512);
            corruptedMobChance = b.comment("Chance that a naturally spawned hostile mob inside a corrupted zone becomes corrupted.")
                    .defineInRange("corruptedMobChance", 0.60, 0.0, 1.0);
            riftSpawnInterval = b.comment("Ticks between two corrupted mobs coming out of a Veil Rift while a player is near (0 = never).")
                    .defineInRange("riftSpawnInterval", 400, 0, 72_000);
            riftMaxMobs = b.comment("A Veil Rift stops spawning while this many corrupted mobs are around it.")
                    .defineInRange("riftMaxMobs", 4, 0, 32);
            b.pop();

            b.push("pools");
            darkanaPoolCapacity = b.comment("Capacity of the early Darkana Pool (table craft from a Mana Pool).")
                    .defineInRange("darkanaPoolCapacity", 50_000, 1_000, 1_000_000);
            // No comment is attached here, so this entry is written with only its key and range.
            corruptedPoolCapacity = b.defineInRange("corruptedPoolCapacity", 250_000, 10_000, 10_000_000);
            pylonCorruptionCost = b.comment("Darkana a pool spends to turn a Gaia Pylon dropped into it into a Corrupted Gaia Pylon.")
                    .defineInRange("pylonCorruptionCost", 2_500, 100, 1_000_000);
            unleashedPoolManaCapacity = b.defineInRange("unleashedPoolManaCapacity", 10_000_000, 1_000_000, 100_000_000);
            unleashedPoolDarkanaCapacity = b.defineInRange("unleashedPoolDarkanaCapacity", 2_500_000, 100_000, 50_000_000);
            b.pop();

            b.push("spreaders");
            darkanaSpreaderPayload = b.comment("Darkana carried by one basic Darkana Spreader burst.")
                    .defineInRange("darkanaSpreaderPayload", 40, 10, 2_000);
            corruptedSpreaderPayload = b.comment("Darkana carried by one Corrupted Mana Spreader burst.")
                    .defineInRange("corruptedSpreaderPayload", 88, 10, 2_000);
            greaterSpreaderPayload = b.comment("Darkana carried by one Greater Corrupted Mana Spreader burst.")
                    .defineInRange("greaterSpreaderPayload", 264, 10, 5_000);
            greaterSpreaderLoss = b.comment("Fraction of each Greater spreader burst lost in transit.")
                    .defineInRange("greaterSpreaderLoss", 0.05, 0.0, 0.5);
            unleashedManaPayload = b.comment("Mana carried by one Unleashed spreader burst.")
                    .defineInRange("unleashedManaPayload", 19_000, 100, 1_000_000);
            unleashedDarkanaPayload = b.comment("Darkana carried by one Unleashed spreader burst.")
                    .defineInRange("unleashedDarkanaPayload", 3_800, 100, 1_000_000);
            unleashedOverloadEnabled = b.comment("If false, the Unleashed spreader never overloads (heat is still displayed).")
                    .define("unleashedOverloadEnabled", true);
            unleashedOverloadDamage = b.comment("Damage dealt by an overload discharge to entities within 4 blocks.")
                    .defineInRange("unleashedOverloadDamage", 6.0, 0.0, 40.0);
            b.pop();

            b.push("flowers");
            // At the default 0.14, draining 1,000 mana corresponds to 140 Darkana.
            witherLotusRatio = b.comment("Darkana produced per point of mana drained by the Wither Lotus.")
                    .defineInRange("witherLotusRatio", 0.14, 0.05, 1.0);
            // At the default 87.5, draining 4 half-hearts corresponds to 350 mana.
            bloodyOrchidManaPerHealth = b.comment("Mana produced per half-heart drained by the Bloody Orchid (hostiles/players).")
                    .defineInRange("bloodyOrchidManaPerHealth", 87.5, 1.0, 1_000.0);
            bloodyOrchidInterval = b.comment("Ticks between two Bloody Orchid drains.")
                    .defineInRange("bloodyOrchidInterval", 36, 10, 400);
            // The minimum of 0 allows activations that cost nothing.
            entropyBloomCost = b.comment("Darkana consumed per Entropy Bloom activation.")
                    .defineInRange("entropyBloomCost", 400, 0, 100_000);
            entropyBloomDuration = b.comment("Ticks an Entropy Bloom activation lasts.")
                    .defineInRange("entropyBloomDuration", 600, 20, 12_000);
            entropyBloomCooldown = b.comment("Ticks before an Entropy Bloom can reactivate.")
                    .defineInRange("entropyBloomCooldown", 200, 0, 12_000);
            b.pop();

            b.push("bosses");
            // Both multipliers default to 1.0, and their range of 0.1 to 10.0 allows scaling down
            // to a tenth or up to ten times.
            bossHealthMultiplier = b.defineInRange("bossHealthMultiplier", 1.0, 0.1, 10.0);
            bossDamageMultiplier = b.defineInRange("bossDamageMultiplier", 1.0, 0.1, 10.0);
            bossAttackFrequency = b.comment("Higher is faster. Scales the pause between boss attacks.")
                    .defineInRange("bossAttackFrequency", 1.0, 0.5, 2.0);
            arenaAbandonSeconds = b.comment("Seconds without any player in the arena before a fight resets.")
                    .defineInRange("arenaAbandonSeconds", 30, 5, 600);
            uniqueRewardsOncePerPlayer = b.comment("If true, trophies are only granted the first time a player defeats a boss.")
                    .define("uniqueRewardsOncePerPlayer", true);
            restoreArenaOnEnd = b.comment("Remove leftover hazards and summoned mobs when a fight ends or resets.")
                    .define("restoreArenaOnEnd", true);
            b.pop();

            b.push("equipment");
            // The key in the file is veilcleaverCooldownTicks while the field is
            // veilcleaverCooldown; changing the key string makes existing files lose the stored
            // value, which then falls back to 160.
            veilcleaverCooldown = b.defineInRange("veilcleaverCooldownTicks", 160, 20, 2_400);
            veilcleaverManaCost = b.comment("Darkana spent by a Veilcleaver Shadow Orb.")
                    .defineInRange("veilcleaverManaCost", 2_500, 0, 100_000);
            glaiveManaPerCharge = b.comment("Darkana consumed by a fully charged Entropy Glaive sweep.")
                    .defineInRange("glaiveManaPerCharge", 1_500, 0, 100_000);
            repeaterMagazine = b.defineInRange("repeaterMagazine", 8, 1, 64);
            // Mana and Darkana per shot are separate entries, and either can be 0.
            repeaterManaPerShot = b.defineInRange("repeaterManaPerShot", 500, 0, 100_000);
            repeaterDarkanaPerShot = b.defineInRange("repeaterDarkanaPerShot", 150, 0, 100_000);
            b.pop();
        }
    }

    /**
     * Visual settings for the client; the constructor uses no push, so these keys sit at the top
     * level of the client config.
     */
    public static final class Client {
        public final ForgeConfigSpec.DoubleValue particleDensity;
        public final ForgeConfigSpec.BooleanValue fancyBeams;
        public final ForgeConfigSpec.BooleanValue screenEffects;

        Client(ForgeConfigSpec.Builder b) {
            // Its range runs from 0.0 to 2.0, so effects can be turned off or at most doubled.
            particleDensity = b.comment("Scales every particle effect of the addon. 0 disables them.")
                    .defineInRange("particleDensity", 1.0, 0.0, 2.0);
            fancyBeams = b.comment("Render the glowing core of bursts and beams.")
                    .define("fancyBeams", true);
            screenEffects = b.comment("Allow screen shake / vignette during boss attacks.")
                    .define("screenEffects", true);
        }
    }

    /**
     * The class holds only the static handles and specs and is never instantiated.
     */
    private VocConfig() {
    }
}
