// Stand-in for Forge's CommandEvent (host stand-in, see README).
package net.minecraftforge.event;

import net.minecraft.command.ICommand;
import net.minecraft.command.ICommandSender;
import net.minecraftforge.fml.common.eventhandler.Event;

public class CommandEvent extends Event {
    /**
     * All final; Forge's event lets handlers swap the command and parameters.
     */
    private final ICommand command;
    private final ICommandSender sender;
    private final String[] parameters;

    public CommandEvent(ICommand command, ICommandSender sender, String[] parameters) {
        this.command = command;
        this.sender = sender;
        this.parameters = parameters;
    }

    @Override
    public boolean isCancelable() {
        return true;
    }

    public ICommand getCommand() {
        return command;
    }

    public ICommandSender getSender() {
        return sender;
    }

    public String[] getParameters() {
        return parameters;
    }
}
