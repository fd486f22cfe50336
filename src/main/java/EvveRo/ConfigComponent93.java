package EvveRo;

public interface ConfigComponent93 extends ConfigComponent {}
