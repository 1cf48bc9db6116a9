// Stand-in for Minecraft's ITextComponent (host stand-in, see README).
package net.minecraft.util.text;

public interface ITextComponent {
    String func_150260_c();

    Style func_150256_b();
}
