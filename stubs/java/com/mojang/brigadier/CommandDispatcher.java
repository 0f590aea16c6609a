package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// Replacement for Brigadier's CommandDispatcher: registers command trees, parses input and runs it.
public class CommandDispatcher<S> {
    /**
     * The root is a builder, and register keeps and returns the builder itself, where Brigadier
     * builds nodes and returns a LiteralCommandNode.
     */
    private final LiteralArgumentBuilder<S> root = LiteralArgumentBuilder.literal("");

    public LiteralArgumentBuilder<S> register(LiteralArgumentBuilder<S> command) {
        root.then(command);
        return command;
    }

    public LiteralArgumentBuilder<S> getRoot() {
        return root;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        ArgumentBuilder<S, ?> node = parse(root, new StringReader(input), source, arguments);
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }

    private ArgumentBuilder<S, ?> parse(ArgumentBuilder<S, ?> node, StringReader reader, S source,
            Map<String, Object> arguments) throws CommandSyntaxException {
        if (!reader.canRead()) {
            if (node.getCommand() == null) {
                throw new CommandSyntaxException("Unknown or incomplete command");
            }
            return node;
        }
        if (node != root) {
            if (reader.peek() != ' ') {
                throw new CommandSyntaxException("Expected whitespace to end one argument, but found trailing data");
            }
            reader.skip();
        }
        int start = reader.getCursor();
        String word = reader.readUnquotedString();
        // A literal that matches the next word is the only one tried; otherwise every argument is.
        List<ArgumentBuilder<S, ?>> relevant = node.getChildren().stream()
                .filter(child -> child instanceof LiteralArgumentBuilder && child.getName().equals(word)).toList();
        if (relevant.isEmpty()) {
            relevant = node.getChildren().stream().filter(child -> !(child instanceof LiteralArgumentBuilder)).toList();
        }
        CommandSyntaxException error = new CommandSyntaxException("Unknown or incomplete command");
        // Returns the first child that parses; Brigadier parses all relevant children and keeps
        // the best.
        for (ArgumentBuilder<S, ?> child : relevant) {
            if (!child.getRequirement().test(source)) {
                continue;
            }
            Map<String, Object> parsed = new HashMap<>(arguments);
            try {
                reader.setCursor(start);
                child.parse(reader, parsed);
                ArgumentBuilder<S, ?> end = parse(child, reader, source, parsed);
                arguments.putAll(parsed);
                return end;
            } catch (CommandSyntaxException e) {
                error = e;
            }
        }
        throw error;
    }
}
