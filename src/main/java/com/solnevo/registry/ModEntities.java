/*
 * Declares the mod's entity types on one deferred register. Each supplier runs an
 * EntityType.Builder with the entity's constructor reference, a MobCategory, a two-float size, one
 * or two integer settings and an id string. That string is SolneVo.id applied to the same name
 * given to register, so renaming an entry means changing both literals. Projectiles and helpers
 * use MISC, the Dark Pixie AMBIENT and the two bosses MONSTER. CORRUPTED_GAIA, VOID_VESSEL and
 * DARK_PIXIE get default attributes in ModEntityAttributes, so a new living mob needs an entry
 * there too.
 */
package com.solnevo.registry;

import com.solnevo.SolneVo;
import com.solnevo.entity.boss.CorruptedGaiaEntity;
import com.solnevo.entity.boss.DarkPixieEntity;
import com.solnevo.entity.boss.RagnarokCrystalEntity;
import com.solnevo.entity.boss.VeilHazardEntity;
import com.solnevo.entity.boss.VoidVesselEntity;
import com.solnevo.entity.projectile.DarkanaBurstEntity;
import com.solnevo.entity.projectile.ShadowFieldEntity;
import com.solnevo.entity.projectile.ShadowOrbEntity;
import com.solnevo.entity.projectile.VeilBoltEntity;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

/**
 * Entity-type registry: the projectiles, the bosses and their helper entities.
 * <ul>
 *   <li>{@link #CORRUPTED_GAIA} and {@link #VOID_VESSEL} get their attributes in
 *   {@link ModEntityAttributes}.</li>
 * </ul>
 */
public final class ModEntities {

    /** Entity deferred register. */
    public static final DeferredRegister<EntityType<?>> ENTITIES =
            DeferredRegister.create(Registries.f_256939_, "solnevo");

    /** The Darkana Burst projectile. */
    public static final RegistryObject<EntityType<DarkanaBurstEntity>> DARKANA_BURST = ENTITIES.register("darkana_burst", () ->
            EntityType.Builder.<DarkanaBurstEntity>m_20704_(DarkanaBurstEntity::new, MobCategory.MISC)
                    .m_20699_(0.25F, 0.25F).m_20702_(8).m_20717_(10)
                    .m_20719_().m_20716_()
                    .m_20712_(SolneVo.id("darkana_burst").toString()));

    /** The Veil Bolt projectile (see {@link VeilBoltEntity}). */
    public static final RegistryObject<EntityType<VeilBoltEntity>> VEIL_BOLT = ENTITIES.register("veil_bolt", () ->
            EntityType.Builder.<VeilBoltEntity>m_20704_(VeilBoltEntity::new, MobCategory.MISC)
                    .m_20699_(0.3F, 0.3F).m_20702_(8).m_20717_(2)
                    .m_20719_()
                    .m_20712_(SolneVo.id("veil_bolt").toString()));

    /** The Dark Pixie (see {@link DarkPixieEntity}). */
    public static final RegistryObject<EntityType<DarkPixieEntity>> DARK_PIXIE = ENTITIES.register("dark_pixie", () ->
            EntityType.Builder.<DarkPixieEntity>m_20704_(DarkPixieEntity::new, MobCategory.AMBIENT)
                    .m_20699_(1.0F, 1.0F).m_20702_(10).m_20717_(1)
                    .m_20719_().m_20716_()
                    .m_20712_(SolneVo.id("dark_pixie").toString()));

    /** The Veil hazard (see {@link VeilHazardEntity}). */
    public static final RegistryObject<EntityType<VeilHazardEntity>> VEIL_HAZARD = ENTITIES.register("veil_hazard", () ->
            EntityType.Builder.<VeilHazardEntity>m_20704_(VeilHazardEntity::new, MobCategory.MISC)
                    .m_20699_(0.5F, 0.1F).m_20702_(10).m_20717_(20).m_20719_().m_20716_()
                    .m_20712_(SolneVo.id("veil_hazard").toString()));

    /** The Ragnarok crystal (see {@link RagnarokCrystalEntity}). */
    public static final RegistryObject<EntityType<RagnarokCrystalEntity>> RAGNAROK_CRYSTAL = ENTITIES.register("ragnarok_crystal", () ->
            EntityType.Builder.<RagnarokCrystalEntity>m_20704_(RagnarokCrystalEntity::new, MobCategory.MISC)
                    .m_20699_(1.8F, 5.0F).m_20702_(10).m_20717_(10).m_20719_()
                    .m_20712_(SolneVo.id("ragnarok_crystal").toString()));

    /** The Corrupted Gaia boss (see {@link CorruptedGaiaEntity}). */
    public static final RegistryObject<EntityType<CorruptedGaiaEntity>> CORRUPTED_GAIA = ENTITIES.register("corrupted_gaia", () ->
            EntityType.Builder.<CorruptedGaiaEntity>m_20704_(CorruptedGaiaEntity::new, MobCategory.MONSTER)
                    .m_20699_(0.6F, 1.8F).m_20702_(10).m_20719_()
                    .m_20712_(SolneVo.id("corrupted_gaia").toString()));

    /** The Void Vessel boss (see {@link VoidVesselEntity}). */
    public static final RegistryObject<EntityType<VoidVesselEntity>> VOID_VESSEL = ENTITIES.register("void_vessel", () ->
            EntityType.Builder.<VoidVesselEntity>m_20704_(VoidVesselEntity::new, MobCategory.MONSTER)
                    .m_20699_(0.6F, 1.8F).m_20702_(12).m_20719_()
                    .m_20712_(SolneVo.id("void_vessel").toString()));

    /** The shadow orb projectile (see {@link ShadowOrbEntity}). */
    public static final RegistryObject<EntityType<ShadowOrbEntity>> SHADOW_ORB = ENTITIES.register("shadow_orb", () ->
            EntityType.Builder.<ShadowOrbEntity>m_20704_(ShadowOrbEntity::new, MobCategory.MISC)
                    .m_20699_(0.5F, 0.5F).m_20702_(8).m_20717_(1)
                    .m_20719_().m_20716_()
                    .m_20712_(SolneVo.id("shadow_orb").toString()));

    /** The shadow field (see {@link ShadowFieldEntity}). */
    public static final RegistryObject<EntityType<ShadowFieldEntity>> SHADOW_FIELD = ENTITIES.register("shadow_field", () ->
            EntityType.Builder.<ShadowFieldEntity>m_20704_(ShadowFieldEntity::new, MobCategory.MISC)
                    .m_20699_(1.0F, 0.25F).m_20702_(8).m_20717_(20)
                    .m_20719_().m_20716_()
                    .m_20712_(SolneVo.id("shadow_field").toString()));

    /**
     * Private and empty, so the class is only a holder of static fields. ENTITIES is declared
     * first because field initializers run top to bottom, and any register call above it would see
     * it still null.
     */
    private ModEntities() {
    }
}
