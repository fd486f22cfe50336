package EvveRo;

public interface ConfigComponent76 extends ConfigComponent {}
