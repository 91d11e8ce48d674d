/*
 * Compiles and links GLSL programs from a ShaderSource and tracks which program is bound.
 * loadShader builds a vertex and a fragment shader, checks each compile and the link through the
 * shared status check, and wraps the program id in a Shader. begin and end bind and unbind that
 * program with glUseProgram. Every call needs a current GL context on the calling thread.
 */
package com.github.fenvoza.reshade;

import com.github.fenvoza.ignitium.memory.Bufferer;
import com.github.fenvoza.reshade.shader.Shader;
import com.github.fenvoza.reshade.shader.ShaderSource;
import com.github.fenvoza.reshade.shader.exception.ShaderException;

import java.nio.ByteBuffer;
import java.nio.IntBuffer;

import javax.annotation.Nonnull;

import org.lwjgl.opengl.ARBShaderObjects;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL20;

public class Shaderer {
   /**
    * One-int scratch buffer used by checkErrors to receive the log length, which is then passed
    * back as the length argument to glGetInfoLogARB.
    */
   private final IntBuffer errorBuffer = Bufferer.newIntBuffer(1);
   /**
    * Id of the program last bound through begin, or 0 after end or before any begin; GL never
    * hands out program id 0, so 0 means none.
    */
   private int usingId = 0;

   /**
    * <p>
    * Enables the given {@link Shader} for rendering.
    * </p>
    *
    * @param shader
    *   The shader to start
    */
   public void begin(@Nonnull Shader shader) {
      GL20.glUseProgram(this.usingId = shader.getId());
   }

   /**
    * <p>
    * Disables the current active {@link Shader} for rendering.
    * </p>
    */
   public void end() {
      this.usingId = 0;
      GL20.glUseProgram(0);
   }

   /**
    * Returns true if the given {@link Shader} is in usage.
    *
    * @param shader
    *   The shader to check
    * @return If the given shader is in usage
    */
   public boolean isActive(@Nonnull Shader shader) {
      // Compares ids only, so it reflects binds made through this class, not ones made directly
      // with GL.
      return this.isAnyActive() && shader.getId() == this.usingId;
   }

   /**
    * Returns true if any {@link Shader} is in usage.
    *
    * @return If any {@link Shader} is in usage
    */
   public boolean isAnyActive() {
      return this.usingId > 0;
   }

   /**
    * <p>
    * Loads the given {@link ShaderSource} and returns the loaded Shader.
    * </p>
    *
    * @param source
    *   The shader source to compile
    * @return The loaded shader
    * @throws ShaderException
    *   If an error occurs during the operation
    */
   @Nonnull
   public Shader loadShader(@Nonnull ShaderSource source) throws ShaderException {
      int shaderProgram = GL20.glCreateProgram();
      int vertexShader = GL20.glCreateShader(GL20.GL_VERTEX_SHADER);
      int fragmentShader = GL20.glCreateShader(GL20.GL_FRAGMENT_SHADER);

      ARBShaderObjects.glShaderSourceARB(vertexShader, source.getVertex().toString('\n'));
      ARBShaderObjects.glCompileShaderARB(vertexShader);
      // Each stage is checked right after compiling, so a bad vertex shader throws before the
      // fragment shader is compiled.
      this.checkErrors(vertexShader, ARBShaderObjects.GL_OBJECT_COMPILE_STATUS_ARB, "Failed to compile shader vertex: ");

      ARBShaderObjects.glShaderSourceARB(fragmentShader, source.getFragment().toString('\n'));
      ARBShaderObjects.glCompileShaderARB(fragmentShader);
      this.checkErrors(fragmentShader, ARBShaderObjects.GL_OBJECT_COMPILE_STATUS_ARB, "Failed to compile shader fragment: ");

      ARBShaderObjects.glAttachObjectARB(shaderProgram, vertexShader);
      ARBShaderObjects.glAttachObjectARB(shaderProgram, fragmentShader);
      ARBShaderObjects.glLinkProgramARB(shaderProgram);
      this.checkErrors(shaderProgram, ARBShaderObjects.GL_OBJECT_LINK_STATUS_ARB, "Failed to link shader: ");

      // A linked program keeps the compiled code, so the shader objects are detached and deleted
      // and only the program id survives in the Shader.
      ARBShaderObjects.glDetachObjectARB(shaderProgram, vertexShader);
      ARBShaderObjects.glDetachObjectARB(shaderProgram, fragmentShader);
      ARBShaderObjects.glDeleteObjectARB(vertexShader);
      ARBShaderObjects.glDeleteObjectARB(fragmentShader);

      return new Shader(shaderProgram, source);
   }

   private void checkErrors(int obj, int status, String messagePrefix) throws ShaderException {
      // Only a failed compile or link throws; the log of a successful one may hold warnings.
      if (ARBShaderObjects.glGetObjectParameteriARB(obj, status) == GL11.GL_FALSE) {
         ARBShaderObjects.glGetObjectParameterivARB(obj, ARBShaderObjects.GL_OBJECT_INFO_LOG_LENGTH_ARB, this.errorBuffer);
         int length = this.errorBuffer.get(0);
         byte[] info = new byte[length];
         ByteBuffer infoBuffer = Bufferer.newByteBuffer(length);
         ARBShaderObjects.glGetInfoLogARB(obj, this.errorBuffer, infoBuffer);
         infoBuffer.get(info);
         // The log's length counts its terminating null; the length written back leaves it out.
         throw new ShaderException(messagePrefix + new String(info, 0, this.errorBuffer.get(0)));
      }
   }
}
