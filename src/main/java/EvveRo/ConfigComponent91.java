package EvveRo;

public interface ConfigComponent91 extends ConfigComponent {}
