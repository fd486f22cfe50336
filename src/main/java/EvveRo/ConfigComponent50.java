package EvveRo;

public interface ConfigComponent50 extends ConfigComponent {}
