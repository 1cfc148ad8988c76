/*
 * Registers a /voc command tree, limited to permission level 2, whose branches give the executing
 * player a filled vial or an evolved tesseract. The tesseract branches turn their arguments into a
 * stage and an xp pair: giveTesseract takes a percentage of that stage's requirement, and
 * giveTesseractXp carries raw seconds through the stages. Both end in issue, which builds the
 * stack, delivers it and reports the result. Each executor returns the resulting stage or fill
 * amount as the command result.
 */
package com.solnevo.command;

import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.solnevo.item.bauble.TesseractItem;
import com.solnevo.item.component.DarkanaVialItem;
import com.solnevo.registry.ModItems;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * {@code /voc} — отладочные команды VoC.
 *
 * <ul>
 *   <li>{@code /voc vial [amount]} — выдать Darkana Vial: без аргумента полный,
 *       иначе с явным количеством (не больше максимума).</li>
 *   <li>{@code /voc tesseract [stage] [percent]} — выдать Тессеракт на заданной ступени
 *       с прогрессом {@code percent} (0–99) % до следующей, например {@code /voc tesseract 4 73}.
 *       Без аргументов — ступень 1, ноль прогресса.</li>
 *   <li>{@code /voc tesseract xp <seconds>} — выдать Тессеракт, прокачанный <em>на</em>
 *       {@code <seconds>} секунд опыта (с переносом через ступени).</li>
 * </ul>
 * Уровень прав 2.
 */
@Mod.EventBusSubscriber(modid = "solnevo")
public final class VocCommands
{
    /**
     * Runs on Forge's command-registration event, which is delivered to this static method through
     * the EventBusSubscriber annotation.
     */
    @SubscribeEvent
    public static void register(RegisterCommandsEvent event)
    {
        // The vial branch passes -1 to mean "fill to max"; stage is bounded to
        // FIRST_STAGE..MAX_STAGE and percent to 0–99.
        event.getDispatcher().register(Commands.literal("voc")
                .requires(s -> s.hasPermission(2))
                .then(Commands.literal("vial")
                        .executes(c -> giveVial(c, -1))
                        .then(Commands.argument("amount", IntegerArgumentType.integer(0))
                                .executes(c -> giveVial(c, IntegerArgumentType.getInteger(c, "amount")))))
                .then(Commands.literal("tesseract")
                        .executes(c -> giveTesseract(c, TesseractItem.FIRST_STAGE, 0))
                        .then(Commands.literal("xp")
                                .then(Commands.argument("seconds", IntegerArgumentType.integer(0))
                                        .executes(c -> giveTesseractXp(c, IntegerArgumentType.getInteger(c, "seconds")))))
                        .then(Commands.argument("stage", IntegerArgumentType.integer(TesseractItem.FIRST_STAGE, TesseractItem.MAX_STAGE))
                                .executes(c -> giveTesseract(c, IntegerArgumentType.getInteger(c, "stage"), 0))
                                .then(Commands.argument("percent", IntegerArgumentType.integer(0, 99))
                                        .executes(c -> giveTesseract(c,
                                                IntegerArgumentType.getInteger(c, "stage"),
                                                IntegerArgumentType.getInteger(c, "percent")))))));
    }

    /** Ступень + процент до следующей → секунды опыта. Игнорирует percent на макс-ступени. */
    private static int giveTesseract(CommandContext<CommandSourceStack> ctx, int stage, int percent) throws CommandSyntaxException
    {
        // Integer percent of the requirement, rounded down: with a 200-second requirement, 73
        // gives 146. At the max stage, xp is forced to 0.
        int xp = stage >= TesseractItem.MAX_STAGE ? 0 : TesseractItem.xpToEvolve(stage) * percent / 100;
        return issue(ctx, stage, xp);
    }

    /** Секунды опыта → (ступень, остаток) с переносом через ступени. */
    private static int giveTesseractXp(CommandContext<CommandSourceStack> ctx, int seconds) throws CommandSyntaxException
    {
        int stage = TesseractItem.FIRST_STAGE;
        int remaining = seconds;
        // Each pass spends one stage's full requirement. If stages 1 and 2 needed 100 and 200
        // seconds, 250 seconds would end at stage 2 with 150 left. The loop stops at MAX_STAGE.
        while (stage < TesseractItem.MAX_STAGE && remaining >= TesseractItem.xpToEvolve(stage))
        {
            remaining -= TesseractItem.xpToEvolve(stage);
            stage++;
        }
        // Any leftover seconds at the max stage are dropped, matching giveTesseract.
        return issue(ctx, stage, stage >= TesseractItem.MAX_STAGE ? 0 : remaining);
    }

    private static int issue(CommandContext<CommandSourceStack> ctx, int stage, int xp) throws CommandSyntaxException
    {
        // Throws when the source is not a player, and Brigadier reports that as a command error.
        ServerPlayer player = ctx.getSource().getPlayerOrException();
        ItemStack stack = new ItemStack(ModItems.TESSERACT.get());
        TesseractItem.setEvolution(stack, stage, xp);
        // If the inventory cannot take the stack, it is dropped at the player instead.
        if (!player.getInventory().add(stack)) player.drop(stack, false);
        String progress = stage >= TesseractItem.MAX_STAGE ? "MAX"
                : (xp + " / " + TesseractItem.xpToEvolve(stage) + " s");
        // The true flag lets the feedback also be broadcast to other operators.
        ctx.getSource().sendSuccess(() -> Component.literal("Tesseract: stage " + stage + ", " + progress), true);
        return stage;
    }

    private static int giveVial(CommandContext<CommandSourceStack> ctx, int amount) throws CommandSyntaxException
    {
        ServerPlayer player = ctx.getSource().getPlayerOrException();
        ItemStack stack = new ItemStack(ModItems.DARKANA_VIAL.get());
        // The cast depends on the DARKANA_VIAL registry entry being a DarkanaVialItem.
        DarkanaVialItem vial = (DarkanaVialItem) stack.getItem();
        // A negative amount means full; other values are clamped to the maximum, so an oversized
        // request fills exactly to max.
        int fill = amount < 0 ? vial.getMaxDarkana(stack) : Math.min(amount, vial.getMaxDarkana(stack));
        vial.addDarkana(stack, fill);
        if (!player.getInventory().add(stack)) player.drop(stack, false);
        ctx.getSource().sendSuccess(() -> Component.literal("Darkana Vial: " + fill + " / " + vial.getMaxDarkana(stack)), true);
        return fill;
    }

    /**
     * Only static members, so instances are never needed.
     */
    private VocCommands() {}
}
