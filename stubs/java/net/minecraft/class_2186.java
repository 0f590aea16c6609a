package net.minecraft;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.Collection;
import java.util.List;

// Stand-in for Minecraft's EntityArgumentType, players only: @a, @s, @p or a player's name.
public class class_2186 implements ArgumentType<String> {
    public static class_2186 method_9308() {
        return new class_2186();
    }

    @Override
    public String parse(StringReader reader) throws CommandSyntaxException {
        if (reader.canRead() && reader.peek() == '@') {
            reader.skip();
            String selector = "@" + reader.readUnquotedString();
            // @r is rejected here, though Minecraft accepts it.
            if (!List.of("@a", "@s", "@p").contains(selector)) {
                throw new CommandSyntaxException("Unknown selector type '" + selector + "'");
            }
            return selector;
        }
        String name = reader.readUnquotedString();
        if (name.isEmpty()) {
            throw new CommandSyntaxException("Invalid name or UUID");
        }
        return name;
    }

    public static Collection<class_3222> method_9312(CommandContext<class_2168> context, String name) throws CommandSyntaxException {
        String selector = context.getArgument(name, String.class);
        class_2168 source = context.getSource();
        List<class_3222> players = switch (selector) {
            case "@a" -> source.method_9211().method_3760().method_14571();
            // @p gives the source's own player here, while Minecraft picks the player nearest the
            // source's position.
            case "@s", "@p" -> List.of(source.method_44023());
            default -> source.method_9211().method_3760().method_14571().stream()
                    .filter(p -> p.method_5477().getString().equals(selector)).toList();
        };
        if (players.isEmpty()) {
            throw new CommandSyntaxException("No player was found");
        }
        return players;
    }
}
