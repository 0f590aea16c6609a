package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;

// Replacement for Brigadier's ArgumentBuilder; the builders themselves form the command tree.
public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
    private final Map<String, ArgumentBuilder<S, ?>> children = new LinkedHashMap<>();
    private Predicate<S> requirement = source -> true;
    private Command<S> command;

    protected abstract T getThis();

    public abstract String getName();

    /**
     * Brigadier's builders have no parse method, since parsing belongs to the built command nodes
     * there; here each builder reads its own part of the input.
     */
    public abstract void parse(StringReader reader, Map<String, Object> arguments) throws CommandSyntaxException;

    // A child with a name already here merges into the node that holds it, as Brigadier's nodes do.
    public T then(ArgumentBuilder<S, ?> child) {
        ArgumentBuilder<S, ?> existing = children.putIfAbsent(child.getName(), child);
        if (existing != null) {
            if (child.command != null) {
                existing.command = child.command;
            }
            child.children.values().forEach(existing::then);
        }
        return getThis();
    }

    public T requires(Predicate<S> requirement) {
        this.requirement = requirement;
        return getThis();
    }

    public T executes(Command<S> command) {
        this.command = command;
        return getThis();
    }

    public Predicate<S> getRequirement() {
        return requirement;
    }

    public Command<S> getCommand() {
        return command;
    }

    public Collection<ArgumentBuilder<S, ?>> getChildren() {
        return children.values();
    }
}
