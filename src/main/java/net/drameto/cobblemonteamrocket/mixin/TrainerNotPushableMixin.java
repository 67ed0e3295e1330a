/*
 * Runs at the head of method_5810 on class_1297. For an NPCEntity whose NPC id matches MOD_ID, it
 * forces a false return, so the original body is skipped. Every other entity is left unchanged.
 */
package net.drameto.cobblemonteamrocket.mixin;

import com.cobblemon.mod.common.entity.npc.NPCEntity;

import net.minecraft.class_1297;
import net.drameto.cobblemonteamrocket.CobblemonTeamRocket;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Prevents this mod's trainer NPCs from being pushed by collisions.
 */
@Mixin(class_1297.class)
public abstract class TrainerNotPushableMixin {
    @Inject(method = "method_5810()Z", at = @At("HEAD"), cancellable = true)
    private void cobblemonteamrocket$preventPushingTrainers(CallbackInfoReturnable<Boolean> cir) {
        // The cast through Object lets the instanceof check compile, since the mixin class itself
        // is unrelated to NPCEntity.
        Object self = this;
        if (self instanceof NPCEntity npc
                && npc.getNpc() != null
                && CobblemonTeamRocket.MOD_ID.equals(npc.getNpc().getId().method_12836())) {
            cir.setReturnValue(false);
        }
    }
}
