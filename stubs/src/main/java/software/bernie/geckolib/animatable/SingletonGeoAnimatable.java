// Stand-in for GeckoLib's SingletonGeoAnimatable: only what solnevo calls, not the real library.
package software.bernie.geckolib.animatable;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.entity.Entity;

import software.bernie.geckolib.core.animatable.GeoAnimatable;

/**
 * An animatable shared by many instances (items), told apart by an instance id. Triggered
 * animations are recorded per instance id and controller.
 */
public interface SingletonGeoAnimatable extends GeoAnimatable {
  /** Animatables whose triggered animations are synced, by class name. */
  Map<String, GeoAnimatable> SYNCED_ANIMATABLES = new ConcurrentHashMap<>();

  static void registerSyncedAnimatable(GeoAnimatable animatable) {
    SYNCED_ANIMATABLES.put(animatable.getClass().getName(), animatable);
  }

  /** Triggers a named triggerable animation of a controller on one instance. */
  default void triggerAnim(Entity relatedEntity, long instanceId, String controllerName, String animName) {
    // GeckoLib sends the trigger to clients tracking the entity when called on the server; this
    // stub ignores the entity and triggers on the local manager.
    getAnimatableInstanceCache().getManagerForId(instanceId).tryTriggerAnimation(controllerName, animName);
  }
}
